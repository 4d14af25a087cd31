/*
 * Wraps simulator content in FullVersionGate under feature id "simulator" and passes back
 * navigation through.
 */
package com.dalmetro.app.ui.fullversion

import androidx.compose.runtime.Composable

@Composable
fun SimulatorAccessGate(
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {
    FullVersionGate(featureName = "抢签模拟属于完整版", featureId = "simulator", onBack = onBack, content = content)
}
