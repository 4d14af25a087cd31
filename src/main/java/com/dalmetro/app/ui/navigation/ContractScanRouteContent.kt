/*
 * Renders the AI contract scan route by wrapping ContractScanScreen in FullVersionGate under the
 * key "ai_contract_scan".
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.ai.ContractScanScreen

class ContractScanRouteContent(
    private val navController: NavHostController,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Both the gate's callback and the screen's onBack pop the back stack, so leaving from either
    // returns to the prior destination.
    FullVersionGate("AI 合同扫描属于完整版", "ai_contract_scan", { navController.popBackStack() }) { ContractScanScreen(onBack = { navController.popBackStack() }) }
}
}
