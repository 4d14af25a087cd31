/*
 * Shows OnboardingScreen and, when it finishes, marks onboarding complete in AppStateViewModel and
 * leaves the screen.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.onboarding.OnboardingScreen
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

class OnboardingRoute(private val viewModel: AppStateViewModel, private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // completeOnboarding runs before popBackStack in the same callback, so the view model is
        // updated before this entry leaves the stack.
        OnboardingScreen({ viewModel.completeOnboarding(); navController.popBackStack() })
    }
}
