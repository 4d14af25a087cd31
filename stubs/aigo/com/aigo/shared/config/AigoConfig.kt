/*
 * Stand-in for the configuration entry of the maker's shared assistant SDK (not served by any
 * registry). It only keeps the app id the application passes at start.
 */
package com.aigo.shared.config

object AigoConfig {
    /** The id given to init, null before it runs. */
    @Volatile
    var appId: String? = null
        private set

    fun init(appId: String) {
        this.appId = appId
    }
}
