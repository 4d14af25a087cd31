/*
 * Wraps simulator access in `SimulatorAccessGate`. It gives the gate a remembered back callback
 * that pops the back stack, and constructs a `SimulatorAccessRouteContent` inside the gate's
 * content lambda.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.SimulatorAccessGate

internal class SimulatorAccessRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The trailing `Unit` turns `popBackStack`'s `Boolean` into `() -> Unit`. Remember keeps
        // one instance per controller.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        SimulatorAccessGate(onBack = onBack) {
            SimulatorAccessRouteContent(navController = navController)
        }
    }
}
