/*
 * Renders the end screen of an NZ run from values passed in: the outcome heading, the failure
 * reasons, the time, the refresh count, the error count and the rank, followed by restart and back
 * buttons. It holds no state.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvError
import com.dalmetro.app.ui.theme.WhvGreen

/** NZ run outcome: the refusal reasons on failure, the run's numbers and the rank. */
@Composable
internal fun NzResult(
    success: Boolean,
    reasons: List<String>,
    elapsedMs: Long,
    refreshAttempts: Int,
    errorCount: Int,
    rank: SimRank?,
    onRestart: () -> Unit,
    onExit: () -> Unit
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            if (success) "申请已成功提交" else "申请失败",
            color = if (success) WhvGreen else WhvError,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        // Reasons are shown only on failure. On success the list is ignored, even if it is not
        // empty.
        if (!success) {
            reasons.forEach { Text("· $it", color = WhvError, style = MaterialTheme.typography.bodyMedium) }
        }
        // Elapsed milliseconds are cut to whole seconds first, so 125,900 ms becomes 125.
        Text("用时：${formatMinutesSeconds(elapsedMs / 1000)}", style = MaterialTheme.typography.bodyLarge)
        Text("刷新次数：$refreshAttempts", style = MaterialTheme.typography.bodyLarge)
        // NZSimulatorScreen passes the number of distinct error messages seen during the run.
        Text("错误次数：$errorCount", style = MaterialTheme.typography.bodyLarge)
        // Unlike AuResult, this passes rank through unchanged, including null.
        SimRankSummary(rank)
        Button(onClick = onRestart, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text("再来一次") }
        OutlinedButton(onClick = onExit, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text("返回") }
    }
}
