/*
 * Renders a WhvAssessmentResult as a scrolling report: the overall verdict, blockers, a card per
 * country, the action plan sorted by priority, the checklist, and a 完成 button that calls
 * onComplete. Any section that is null or empty is left out. Inside each country card, InfoLine
 * drops fields that are null or blank.
 */
package com.dalmetro.app.ui.screens.assessment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.data.network.WhvAssessmentResult
import com.dalmetro.app.data.network.WhvCountryAssessment
import com.dalmetro.app.ui.theme.AppColors
import com.dalmetro.app.ui.theme.WhvGreen

/** The assessment report: overall result, blockers, each country, the action plan and checklist. */
@Composable
internal fun AssessmentReport(result: WhvAssessmentResult, onComplete: () -> Unit, modifier: Modifier = Modifier) {
    // Three known codes map to fixed text and colors. Any other code is shown as it is, for
    // example "pending" in onSurface, and a null code shows 评估完成.
    val (overallText, overallColor) = when (result.overallEligibility) {
        "eligible" -> "符合申请条件" to WhvGreen
        "conditional" -> "基本符合，仍有待处理事项" to AppColors.warning
        "not_eligible" -> "暂不符合申请条件" to MaterialTheme.colorScheme.error
        else -> (result.overallEligibility ?: "评估完成") to MaterialTheme.colorScheme.onSurface
    }
    // The caller's modifier comes first, so its size and placement wrap the scroll and padding
    // added here.
    Column(
        modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(overallText, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = overallColor)

        // Blockers are shown in the error color so they stand out from the sections below.
        result.blockers?.takeIf { it.isNotEmpty() }?.let { blockers ->
            SectionTitle("需要注意")
            blockers.forEach { Text("• $it", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.error) }
        }

        result.countries?.forEach { CountryCard(it) }

        result.actionPlan?.takeIf { it.isNotEmpty() }?.let { plan ->
            SectionTitle("行动计划")
            // Items without a priority sort last through Int.MAX_VALUE, and the stable sort keeps
            // ties in server order; for example, priorities [2, null, 1] show as "1.", "2.", then
            // the unnumbered item.
            plan.sortedBy { it.priority ?: Int.MAX_VALUE }.forEach { item ->
                val prefix = item.priority?.let { "$it. " }.orEmpty()
                // A null action leaves only the number prefix, or an empty line when the priority
                // is null too.
                Text("$prefix${item.action.orEmpty()}", style = MaterialTheme.typography.bodyMedium)
                item.deadline?.let { Text("截止：$it", style = MaterialTheme.typography.bodySmall, color = Color.Gray) }
            }
        }

        result.preparationChecklist?.takeIf { it.isNotEmpty() }?.let { checklist ->
            SectionTitle("准备清单")
            checklist.forEach { item ->
                val mark = if (item.completed == true) "✓" else "○"
                // A null completed counts as not done and gets ○.
                Text("$mark ${item.item.orEmpty()}", style = MaterialTheme.typography.bodyMedium)
            }
        }

        Button(onClick = onComplete, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
            Text("完成")
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

@Composable
private fun CountryCard(c: WhvCountryAssessment) {
    Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFF1F5F9)), shape = RoundedCornerShape(10.dp)) {
        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Null parts are dropped before joining, so with both country and subclass null the
            // title is empty.
            Text(listOfNotNull(c.country, c.subclass).joinToString(" · "), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            // Null means unknown, so nothing is claimed either way.
            c.eligible?.let {
                Text(if (it) "符合条件" else "暂不符合", color = if (it) WhvGreen else MaterialTheme.colorScheme.error, fontWeight = FontWeight.Medium)
            }
            InfoLine("年龄要求", c.ageRequirement)
            // The nullable Boolean maps to a phrase, and null maps to null, which InfoLine hides.
            InfoLine("护照", c.nationalityEligible?.let { if (it) "在支持范围内" else "不在支持范围内" })
            InfoLine("抽签", c.ballotRequired?.let { if (it) "需要先登记抽签" else "无需抽签" })
            InfoLine("签证记录", c.previousWhvHistory)
            InfoLine("资金", c.financialRequirement)
            InfoLine("英语", c.englishRequirement)
            InfoLine("申请方式", c.applicationMethod)
            InfoLine("时间提示", c.keyDeadlineNote)
            InfoLine("下次开放", c.nextOpenDate)
            (c.healthRequirements.orEmpty() + c.characterRequirements.orEmpty() + c.tips.orEmpty()).forEach {
                // Health, character and tip lists merge into one bullet list, and a null list adds
                // nothing.
                Text("• $it", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun InfoLine(label: String, value: String?) {
    // Hides values that are null, empty or whitespace only, so a country card lists only the
    // fields the server filled in.
    if (!value.isNullOrBlank()) Text("$label：$value", style = MaterialTheme.typography.bodySmall)
}
