/*
 * Wraps the cost calculator in FullVersionGate, passing a notice text, the key "cost_calculator"
 * and a back action, with CostCalculatorScreen as the gated content.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.cost.CostCalculatorScreen

@Composable
fun AnimatedContentScope.CostCalculatorRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // The gate and the screen get the same back action: one popBackStack on navController.
    FullVersionGate("费用计算器属于完整版", "cost_calculator", onBack = { navController.popBackStack() }) {
        CostCalculatorScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
