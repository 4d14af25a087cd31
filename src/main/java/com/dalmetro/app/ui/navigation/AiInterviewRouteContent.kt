/*
 * Renders the AI interview practice route by wrapping InterviewPracticeScreen in FullVersionGate
 * under the key "ai_interview", with the shared NavHostController handling every back action.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.ai.InterviewPracticeScreen

class AiInterviewRouteContent(
    private val navController: NavHostController,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // Gate and screen get the same popBackStack callback, so either exit returns to the previous
    // destination.
    FullVersionGate("AI 面试练习属于完整版", "ai_interview", { navController.popBackStack() }) { InterviewPracticeScreen(onBack = { navController.popBackStack() }) }
}
}
