/*
 * Wraps the document scan screen in FullVersionGate, passing a notice text, the key "ai_doc_scan"
 * and a back action, with DocScanScreen as the gated content.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.dalmetro.app.ui.fullversion.FullVersionGate
import com.dalmetro.app.ui.screens.ai.DocScanScreen

@Composable
fun AnimatedContentScope.DocScanRoute(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // The gate and the screen both pop the same back stack through navController.
    FullVersionGate("AI 证件扫描属于完整版", "ai_doc_scan", onBack = { navController.popBackStack() }) {
        DocScanScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
