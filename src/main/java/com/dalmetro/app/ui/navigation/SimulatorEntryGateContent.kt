/*
 * Renders the simulator entry screen for use inside a full-version gate, mapping each of its three
 * simulator choices to a route string and back to popping the stack.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.simulator.SimulatorEntryScreen

/**
 * 完整版门控内显示的抢签模拟入口页面。
 */
internal class SimulatorEntryGateContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke() {
        SimulatorEntryScreen(onBack = { navController.popBackStack() },
            onNzSimulatorPractice = { navController.navigate("nz_simulator_practice") },
            onNzSimulator = { navController.navigate("nz_simulator") },
            onAuSimulator = { navController.navigate("au_simulator") })
    }
}
