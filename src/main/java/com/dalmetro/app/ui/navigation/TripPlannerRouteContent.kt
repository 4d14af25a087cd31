/*
 * Renders the AI trip planner route by wrapping TripPlannerScreen in FullVersionGate under the key
 * "ai_trip_planner".
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.ai.TripPlannerScreen

class TripPlannerRouteContent(
    private val navController: NavHostController,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // The gate receives the same popBackStack lambda as the screen's onBack, so every exit returns
    // to the previous destination.
    FullVersionGate("AI 行程规划属于完整版", "ai_trip_planner", { navController.popBackStack() }) { TripPlannerScreen(onBack = { navController.popBackStack() }) }
}
}
