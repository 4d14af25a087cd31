/*
 * Serves the simulator entry screen directly as a navigation destination, with no gate wrapper.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.simulator.SimulatorEntryScreen

internal class SimulatorEntryRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Uses the same back handler and the same three route strings as
        // SimulatorEntryGateContent, so a route change there must be made here as well.
        SimulatorEntryScreen(onBack = { navController.popBackStack() },
            onNzSimulatorPractice = { navController.navigate("nz_simulator_practice") },
            onNzSimulator = { navController.navigate("nz_simulator") },
            onAuSimulator = { navController.navigate("au_simulator") })
    }
}
