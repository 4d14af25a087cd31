/*
 * Renders the assessment route by placing GuidedAssessmentScreen inside FullVersionGate, and
 * finishing the assessment updates AppStateViewModel before navigation returns.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.assessment.GuidedAssessmentScreen
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

class AssessmentRouteContent(
    private val navController: NavHostController,
    private val viewModel: AppStateViewModel,
) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
    // On completion the view model is told first and the back stack popped second, while the
    // gate's own callback only pops and never calls completeAssessment.
    FullVersionGate("资格评估属于完整版", "assessment", { navController.popBackStack() }) { GuidedAssessmentScreen(onComplete = { viewModel.completeAssessment(); navController.popBackStack() }) }
}
}
