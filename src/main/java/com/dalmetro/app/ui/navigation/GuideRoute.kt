/*
 * Shows GuideScreen as the content of FullVersionGate, keyed "guide", with popBackStack as the
 * gate's callback.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.guide.GuideScreen

class GuideRoute(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The gate callback and the screen's back lambda each call popBackStack, so either one
        // returns to the previous destination.
        FullVersionGate("申请攻略属于完整版", "guide", { navController.popBackStack() }) { GuideScreen({ navController.popBackStack() }) }
    }
}
