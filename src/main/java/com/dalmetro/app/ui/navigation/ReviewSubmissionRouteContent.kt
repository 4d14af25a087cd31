/*
 * Renders the review submission screen for a navigation destination without a full-version gate,
 * unlike the gated routes, with back popping the current entry.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.settings.ReviewSubmissionScreen

class ReviewSubmissionRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Popping returns to whichever destination pushed this one.
        ReviewSubmissionScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
