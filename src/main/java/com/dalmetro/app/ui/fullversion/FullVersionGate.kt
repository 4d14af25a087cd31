package com.dalmetro.app.ui.fullversion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

/**
 * Shows [content] once the full version is owned, else the locked page titled [featureName];
 * [featureId] tells the service which gate asked.
 */
@Composable
fun FullVersionGate(
    featureName: String,
    featureId: String,
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {
    val service = rememberFullVersionService()
    val hasFullVersion by service.hasFullVersion.collectAsState()

    // Collected as state, so when hasFullVersion turns true the gate is replaced by content on
    // recomposition.
    if (hasFullVersion) {
        content()
    } else {
        FullVersionGateBody(
            title = featureName,
            source = featureId,
            onBack = onBack
        )
    }
}
