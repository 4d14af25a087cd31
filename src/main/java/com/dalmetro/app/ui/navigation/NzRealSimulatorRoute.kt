package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.SimulatorAccessGate

/**
 * 经 SimulatorAccessGate 门控的新西兰正式抢签模拟。
 */
internal class NzRealSimulatorRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // SimulatorAccessGate gets its own back handler, and its content builds and invokes a
        // fresh NzRealSimulatorContent on the same controller, so both back paths pop one stack.
        SimulatorAccessGate(onBack = { navController.popBackStack() }) { NzRealSimulatorContent(navController)() }
    }
}
