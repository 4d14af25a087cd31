/*
 * Hosts LoginScreen in the navigation graph, giving it a back action and the shared
 * AppStateViewModel.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.auth.LoginScreen
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

class LoginRoute(private val navController: NavHostController, private val viewModel: AppStateViewModel) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model is passed straight through, so LoginScreen works on the same
        // AppStateViewModel instance this route holds.
        LoginScreen({ navController.popBackStack() }, viewModel)
    }
}
