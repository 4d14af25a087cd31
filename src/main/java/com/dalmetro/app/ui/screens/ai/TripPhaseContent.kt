/*
 * Renders one trip phase object as a column: a title, which falls back to 阶段, a months and cost
 * line, a focus line, and one bullet per activity. Title and focus are skipped when they are null
 * or blank, and null activity entries are dropped.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.json.JSONObject

/** One element of data.phases: title, months, focus, estimatedCost and activities. */
@Composable
internal fun TripPhaseContent(phase: JSONObject) {
    // optString turns a JSON null into "null", so null and blank values count as absent.
    fun text(key: String): String? = if (phase.isNull(key)) null else phase.optString(key).ifBlank { null }
    val activities = phase.optJSONArray("activities")
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text("title") ?: "阶段", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
        // has() checks only that the key is present, and optInt returns 0 for values it cannot
        // read as a number.
        val months = if (phase.has("months")) "${phase.optInt("months")} 个月" else null
        // In "$${...}" the first $ is a literal dollar sign, so 3000 shows as 预估 $3000.
        val cost = if (phase.has("estimatedCost")) "预估 $${phase.optInt("estimatedCost")}" else null
        // Each part that is present is joined with " · ", so {"months":6,"estimatedCost":3000}
        // gives "6 个月 · 预估 $3000", and with neither key no line is drawn.
        listOfNotNull(months, cost).takeIf { it.isNotEmpty() }?.let {
            Text(it.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = Color.Gray)
        }
        text("focus")?.let { Text("重点：$it", style = MaterialTheme.typography.bodyMedium) }
        // A missing activities array draws no bullets.
        if (activities != null) {
            (0 until activities.length()).mapNotNull { if (activities.isNull(it)) null else activities.optString(it) }
                .forEach { Text("• $it", style = MaterialTheme.typography.bodySmall) }
        }
    }
}
