/*
 * Adapts the home destination to navigation: HomeScreen gets one lambda per feature, and each
 * lambda pushes a fixed route string onto the shared NavHostController.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.home.HomeScreen

internal class HomeRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Every callback calls navigate with a literal string, so each string must match a
        // destination registered in the graph, or navigate throws when that button is used.
        HomeScreen(
            onSimulatorEntry = { navController.navigate("simulator_entry") },
            onCostCalculator = { navController.navigate("cost_calculator") },
            onEmergency = { navController.navigate("emergency") },
            onGuide = { navController.navigate("guide") },
            onBallotGuide = { navController.navigate("ballot_guide") },
            onDocumentPrep = { navController.navigate("document_prep") },
            onLandingSurvival = { navController.navigate("landing_survival") },
            onDayCalculator = { navController.navigate("day_calculator") })
    }
}
