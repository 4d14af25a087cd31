/*
 * Draws a card that sums up progress through a task list: a title, a done/total counter, a
 * progress bar and, once every task is done, a completion note. Progress is recomputed on every
 * composition by checking each task's id against a set of done ids that the caller owns. The card
 * only reads that set and never writes it. All three completion cues switch on the same progress
 * >= 1f check, so they turn green together.
 */
package com.dalmetro.app.ui.screens.landing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.LandingSurvivalTaskCard(
    tasks: List<DayTask>,
    doneIds: MutableState<Set<String>>,
) {
    // Done ids that match no task are ignored, and each task entry counts on its own; for example,
    // 3 tasks with 2 matching ids gives 2.
    val doneCount = tasks.count { it.id in doneIds.value }
    // The empty check keeps an empty list at 0 instead of 0f/0, which would be NaN; for example, 2
    // done of 3 gives about 0.667.
    val progress = if (tasks.isEmpty()) 0f else doneCount.toFloat() / tasks.size
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("落地 7 天任务包", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // The weighted spacer takes up the leftover width, pushing the counter to the
                // row's right edge.
                Spacer(Modifier.weight(1f))
                Text(
                    "$doneCount/${tasks.size}",
                    color = if (progress >= 1f) Color(0xFF4CAF50) else MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth(),
                color = if (progress >= 1f) Color(0xFF4CAF50) else MaterialTheme.colorScheme.primary,
            )
            // An empty list keeps progress at 0, so this note appears only when at least one task
            // exists and every task is done.
            if (progress >= 1f) {
                Text(
                    "落地第一周任务全部完成",
                    color = Color(0xFF4CAF50),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
