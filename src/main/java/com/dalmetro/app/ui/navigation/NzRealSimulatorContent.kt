/*
 * Shows the New Zealand simulator in real mode; it applies no gate itself, and
 * NzRealSimulatorRoute wraps it in SimulatorAccessGate.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.simulator.NZSimulatorScreen
import com.dalmetro.app.ui.screens.simulator.NzMode

/**
 * 新西兰抢签模拟（正式模式）内容。
 */
internal class NzRealSimulatorContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke() {
        NZSimulatorScreen(mode = NzMode.Real,
            onBack = { navController.popBackStack() })
    }
}
