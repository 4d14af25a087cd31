package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Days per industry, largest first; industries with no days are left out.
 */
@Composable
internal fun IndustryBreakdown(periods: List<WorkPeriod>) {
    val byIndustry = periods.groupBy { it.industry }
        .map { (industry, list) -> industry to list.sumOf { it.days } }
        .filter { it.second > 0 }
        .sortedByDescending { it.second }
    val total = byIndustry.sumOf { it.second }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("行业分布", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            if (byIndustry.isEmpty()) {
                Text("添加工作记录后按行业显示天数", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            byIndustry.forEach { (industry, days) ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(industry.short, modifier = Modifier.width(72.dp), style = MaterialTheme.typography.bodySmall)
                    LinearProgressIndicator(
                        progress = { days.toFloat() / total },
                        modifier = Modifier.weight(1f),
                        color = WhvTeal,
                    )
                    Text("$days 天", modifier = Modifier.padding(start = 8.dp), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
