package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvGreen
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Progress toward the target's required days; turns green once the target is met.
 */
@Composable
internal fun ProgressCard(
    totalDays: Int,
    required: Int,
    remaining: Int,
    progress: Float,
    completed: Boolean,
    recordCount: Int,
    targetLabel: String,
) {
    val color = if (completed) WhvGreen else WhvTeal
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text("$totalDays", color = color, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
                Text(" / $required 天", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleMedium)
            }
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth(), color = color)
            Text(
                if (completed) "已满足${targetLabel}的天数要求" else "距离${targetLabel}还差 $remaining 天",
                color = color,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text("共 $recordCount 条工作记录", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
