/*
 * Shows a tinted card with the player's simulator rank. While the rank is null the card shows a
 * loading line. Once a rank is present, it shows the position out of the total players, the
 * percentile and the average time, with averageTimeMs cut to whole seconds and formatted as
 * minutes and seconds. A small note is added when the figures did not come from the server.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal

/** "m:ss" for a duration in seconds, as the simulators show run and session times. */
internal fun formatMinutesSeconds(totalSeconds: Long): String = "%d:%02d".format(totalSeconds / 60, totalSeconds % 60)

/** Rank block of both result pages; null while SimulatorViewModel is still working it out. */
@Composable
internal fun SimRankSummary(rank: SimRank?) {
    // The card uses the brand teal at 8% alpha, so the same tint shows in light and dark themes.
    Surface(shape = RoundedCornerShape(12.dp), color = WhvTeal.copy(alpha = 0.08f), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Null is the only case that shows the loading text; a rank of zero still takes the
            // else branch.
            if (rank == null) {
                Text("正在计算排名…", color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                Text(
                    "全站排名：第 ${rank.rank} / ${rank.totalPlayers} 名",
                    color = WhvTeal, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium
                )
                Text("超过了 ${rank.percentile}% 的模拟者", style = MaterialTheme.typography.bodyMedium)
                // Dividing by 1000 truncates. For example, 90_999 ms becomes 90 s and shows as
                // "1:30". Minutes are not capped at 60, so 3_700 s shows as "61:40".
                Text("平均用时：${formatMinutesSeconds(rank.averageTimeMs / 1000)}", style = MaterialTheme.typography.bodyMedium)
                // The local-estimate note appears only when fromServer is false; server figures
                // show no extra line.
                if (!rank.fromServer) {
                    Text(
                        "服务器暂未响应，以上为本地估算。",
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
