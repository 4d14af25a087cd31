/*
 * Shows the AU simulator behind `SimulatorAccessGate`. It gives the gate a back callback that pops
 * the back stack.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.SimulatorAccessGate

internal class AuSimulatorRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        SimulatorAccessGate(onBack = onBack) {
            // A new `AuSimulatorRouteContent` is built and its invoke operator called immediately,
            // inside the gate's content lambda.
            AuSimulatorRouteContent(navController = navController)()
        }
    }
}
