package com.dalmetro.app.ui.fullversion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

@Composable
fun SimulatorAccessGate(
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
            title = "抢签模拟属于完整版",
            source = "simulator",
            onBack = onBack
        )
    }
}
