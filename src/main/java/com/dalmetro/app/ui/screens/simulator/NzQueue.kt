/*
 * Draws the queue waiting screen. NzQueue takes the queue position, the estimated wait and the
 * places left from its caller and hands them to NzQueueView, which only displays them.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal

// Called by NzQueueContent with its composer; draws through a composable lambda as NzCountdown does.
@Suppress("UNCHECKED_CAST")
internal fun NzQueue(queuePosition: Int, queueEstimate: Int, spotsRemaining: Int, composer: Composer, changed: Int) {
    // Cast and invoked with the caller's composer, as NzCountdown does.
    val ui: @Composable () -> Unit = { NzQueueView(queuePosition, queueEstimate, spotsRemaining) }
    (ui as (Composer, Int) -> Unit)(composer, 1)
}

@Composable
private fun NzQueueView(queuePosition: Int, queueEstimate: Int, spotsRemaining: Int) {
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("您已进入排队", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("当前排队位置：$queuePosition", color = WhvTeal, style = MaterialTheme.typography.headlineMedium)
        // Shown in whole seconds, as computed by the caller; the view does no arithmetic.
        Text("预计等待：约 $queueEstimate 秒", style = MaterialTheme.typography.bodyLarge)
        Text("剩余名额：$spotsRemaining", style = MaterialTheme.typography.bodyLarge)
        // No progress value is given, so the bar is indeterminate and does not follow the queue
        // position.
        LinearProgressIndicator(Modifier.fillMaxWidth())
        Text(
            "请勿刷新或关闭页面，刷新会失去排队位置。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
