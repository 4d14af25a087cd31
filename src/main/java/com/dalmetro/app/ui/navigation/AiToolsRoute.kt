/*
 * Builds the AI tools destination by wiring `AIToolsScreen`'s seven callbacks to routes from
 * `AppRoute`. Each callback is a remembered lambda that calls `navController.navigate` with a
 * fixed route. The callbacks are passed on positionally, in one call.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.ai.AIToolsScreen

internal class AiToolsRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keying `remember` on `navController` keeps the same lambda instance across
        // recompositions. A new lambda is made only when a different controller is supplied.
        val onAiResume = remember(navController) { { navController.navigate(AppRoute.AI_RESUME) } }
        val onAiDocScan = remember(navController) { { navController.navigate(AppRoute.AI_DOC_SCAN) } }
        val onAiInterview = remember(navController) { { navController.navigate(AppRoute.AI_INTERVIEW) } }
        val onAiTripPlanner = remember(navController) { { navController.navigate(AppRoute.AI_TRIP_PLANNER) } }
        val onAiContractScan = remember(navController) { {
            navController.navigate(AppRoute.AI_CONTRACT_SCAN)
        } }
        val onLogin = remember(navController) { { navController.navigate(AppRoute.LOGIN) } }
        val onMembership = remember(navController) { { navController.navigate(AppRoute.MEMBERSHIP) } }
        // The arguments are positional, so their order must match `AIToolsScreen`'s parameter
        // order. Otherwise a button would open the wrong route.
        AIToolsScreen(onAiResume, onAiDocScan, onAiInterview, onAiTripPlanner, onAiContractScan, onLogin, onMembership)
    }
}
