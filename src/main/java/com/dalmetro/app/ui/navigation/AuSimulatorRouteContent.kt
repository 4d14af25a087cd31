/*
 * Renders `AUSimulatorScreen` and supplies a back action that pops the controller's back stack.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.simulator.AUSimulatorScreen

internal class AuSimulatorRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke() {
        val onBack = remember(navController) {
            {
                navController.popBackStack()
                // `Unit` discards `popBackStack`'s `Boolean` result, so the lambda's type is `()
                // -> Unit`.
                Unit
            }
        }
        AUSimulatorScreen(
            onBack = onBack,
        )
    }
}
