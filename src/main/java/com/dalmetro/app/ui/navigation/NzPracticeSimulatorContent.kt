/*
 * Shows the New Zealand simulator in practice mode, with back popping the caller's
 * NavHostController.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.simulator.NZSimulatorScreen
import com.dalmetro.app.ui.screens.simulator.NzMode

/**
 * 新西兰抢签模拟（练习模式）内容。
 */
internal class NzPracticeSimulatorContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke() {
        // The mode is fixed here; the real-mode wrapper differs only in this argument.
        NZSimulatorScreen(mode = NzMode.Practice,
            onBack = { navController.popBackStack() })
    }
}
