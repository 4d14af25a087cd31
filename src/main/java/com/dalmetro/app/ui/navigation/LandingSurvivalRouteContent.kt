/*
 * Shows the landing survival screen inside a full-version gate for a navigation destination. The
 * gate gets a feature name, a feature id and its own back action, and the screen is passed as its
 * content lambda.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.landing.LandingSurvivalScreen

class LandingSurvivalRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        FullVersionGate(
            featureName = "落地生存指南属于完整版",
            featureId = "landing_survival",
            onBack = { navController.popBackStack() },
        ) {
            // Gate and screen pop the same controller, so either back action leaves this
            // destination.
            LandingSurvivalScreen(
                onBack = { navController.popBackStack() },
            )
        }
    }
}
