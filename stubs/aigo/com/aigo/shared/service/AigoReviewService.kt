/*
 * Stand-in for the review-prompt service of the maker's shared SDK (not served by any registry).
 * It records that a prompt was asked for and shows nothing.
 */
package com.aigo.shared.service

import android.app.Activity

object AigoReviewService {
    /** How many review prompts the app has asked for in this process. */
    @Volatile
    var promptRequests: Int = 0
        private set

    fun promptIfEligible(activity: Activity) {
        promptRequests++
    }
}
