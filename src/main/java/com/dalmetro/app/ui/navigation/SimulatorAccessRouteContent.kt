package com.dalmetro.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/**
 * 模拟器标签页内容：抢签模拟入口页。
 */
@Composable
internal fun SimulatorAccessRouteContent(navController: NavHostController) {
    // The tab shows the same entry as the gated simulator_entry route, with the same routes.
    SimulatorEntryGateContent(navController)()
}
