package com.dalmetro.app

/**
 * Written by hand: no Gradle build generates it here.
 */
object BuildConfig {
    const val DEMO_PURCHASE_EMAIL = ""

    /** The one backend setting, read at run time; the system property `dalmetro.backend.url` overrides it. */
    val BACKEND_BASE_URL: String
        get() = System.getProperty("dalmetro.backend.url") ?: "https://backend.example/"
}
