/*
 * Renders the privacy policy route directly, without the FullVersionGate wrapper used by the AI
 * and assessment routes, and its back action pops the navigation back stack.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.legal.PrivacyPolicyScreen

class PrivacyPolicyRouteContent(
    private val navController: NavHostController,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    PrivacyPolicyScreen(onBack = { navController.popBackStack() })
}
}
