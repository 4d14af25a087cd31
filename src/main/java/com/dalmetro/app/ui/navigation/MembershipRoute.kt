/*
 * Shows MembershipScreen with no full-version gate, passing it a plan from the view model's
 * pending promo state and wiring back and login navigation.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.dalmetro.app.ui.screens.membership.MembershipScreen
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

@Composable
fun AnimatedContentScope.MembershipRoute(
    backStackEntry: NavBackStackEntry,
    viewModel: AppStateViewModel,
    navController: NavHostController
) {
    // The plan argument is read on each composition of this route. Login is pushed on top, so this
    // screen stays beneath it on the back stack.
    MembershipScreen(
        viewModel.takePendingMembershipPlanFromPromo(),
        onBack = {
            // Refresh membership status before leaving the screen
            viewModel.refreshMembershipStatus()
            navController.popBackStack()
        },
        onNavigateToLogin = {
            navController.navigate("login")
        }
    )
}
