package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate

/**
 * 完整版门控下的抢签模拟入口。
 */
internal class SimulatorEntryGateRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // featureId reuses the simulator_entry route string. Back pops the stack in both the
        // gated and the content path.
        FullVersionGate(featureName = "抢签模拟属于完整版",
            featureId = "simulator_entry",
            onBack = { navController.popBackStack() }) {
            // A new wrapper is built and invoked on each recomposition. It holds only the
            // controller, so no state is lost.
            SimulatorEntryGateContent(navController)()
        }
    }
}
