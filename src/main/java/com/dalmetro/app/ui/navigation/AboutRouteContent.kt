/*
 * Renders the about screen for a navigation destination, with back popping the current entry off
 * the shared controller's back stack.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.legal.AboutScreen

/**
 * Holds the controller so the back lambda can pop the stack.
 */
class AboutRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        AboutScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
