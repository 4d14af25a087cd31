/*
 * Connects SettingsScreen to navigation with a back action, the shared view model and five route
 * pushes.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.settings.SettingsScreen
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

class SettingsRoute(private val navController: NavHostController, private val viewModel: AppStateViewModel) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The lambdas are positional: back, then the view model, then login, review_submission,
        // user_agreement, privacy_policy and about; each navigate stacks its route above settings,
        // so going back returns here.
        SettingsScreen({ navController.popBackStack() }, viewModel, { navController.navigate("login") }, { navController.navigate("review_submission") }, { navController.navigate("user_agreement") }, { navController.navigate("privacy_policy") }, { navController.navigate("about") })
    }
}
