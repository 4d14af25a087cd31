/*
 * Renders the end screen of an AU simulator run from values the caller passes in: the pass or fail
 * heading, the elapsed time, the error count, the sections completed and the rank, followed by
 * restart and exit buttons. It keeps no state of its own.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

/** AU run numbers and rank. A rank with no players is AUSimulatorScreen's placeholder while it loads. */
@Composable
internal fun AuResult(
    passed: Boolean,
    elapsedMs: Long,
    errorCount: Int,
    sectionsCompleted: Int,
    rank: SimRank,
    onRestart: () -> Unit,
    onExit: () -> Unit
) {
    AuGovScaffold(heading = "模拟结果", busy = false) {
        Text(
            if (passed) "递签成功" else "递签失败",
            color = if (passed) WhvGreen else WhvError,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text("用时：${formatMinutesSeconds(elapsedMs / 1000)}", style = MaterialTheme.typography.bodyLarge)
        Text("错误次数：$errorCount", style = MaterialTheme.typography.bodyLarge)
        // The denominator is the number of AuSection entries, which is four, so three finished
        // sections reads 3 / 4.
        Text("完成分段：$sectionsCompleted / ${AuSection.entries.size}", style = MaterialTheme.typography.bodyLarge)
        // A rank whose totalPlayers is zero becomes null here, so SimRankSummary gets null instead
        // of the loading placeholder.
        SimRankSummary(rank.takeIf { it.totalPlayers > 0 })
        Button(onClick = onRestart, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text("再来一次") }
        OutlinedButton(onClick = onExit, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text("退出") }
    }
}
