/*
 * Wires ProfileScreen's four actions to forward navigation by route string.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.screens.profile.ProfileScreen

class ProfileRoute(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The arguments are positional: login, membership, settings, then about; if
        // ProfileScreen's parameters are reordered without updating this call, a tap goes to the
        // wrong route.
        ProfileScreen({ navController.navigate("login") }, { navController.navigate("membership") }, { navController.navigate("settings") }, { navController.navigate("about") })
    }
}
