/*
 * Renders the ballot guide destination inside FullVersionGate, with a message, the key
 * "ballot_guide", a back callback and BallotGuideScreen as content.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.home.BallotGuideScreen

class BallotGuideRoute(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both the gate's callback and the screen's back action pop the back stack.
        FullVersionGate("抢签攻略属于完整版", "ballot_guide", { navController.popBackStack() }) { BallotGuideScreen({ navController.popBackStack() }) }
    }
}
