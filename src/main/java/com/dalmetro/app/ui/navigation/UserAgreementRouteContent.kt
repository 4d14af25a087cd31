/*
 * Renders the user agreement route directly without FullVersionGate, like the privacy policy
 * route, and UserAgreementScreen's onBack pops the navigation back stack to return.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.legal.UserAgreementScreen

class UserAgreementRouteContent(
    private val navController: NavHostController,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    UserAgreementScreen(onBack = { navController.popBackStack() })
}
}
