package com.dalmetro.app.ui.screens.daycalculator

/**
 * Plain-text statement for the share sheet: the target, one entry per period, then the totals.
 */
internal fun buildStatement(
    target: VisaTarget,
    periods: List<WorkPeriod>,
    totalDays: Int,
    required: Int,
    remaining: Int,
    completed: Boolean,
): String = buildString {
    appendLine("工作天数对账单")
    appendLine("目标：${target.label}")
    appendLine()
    periods.forEachIndexed { index, period ->
        val place = if (period.location.isBlank()) "" else "（${period.location}）"
        appendLine("${index + 1}. ${period.employer}$place")
        appendLine("   ${period.startDate} 至 ${period.endDate}，${period.days} 天，${period.industry.label}")
    }
    appendLine()
    appendLine("累计：$totalDays / $required 天")
    append(if (completed) "已满足天数要求" else "还差 $remaining 天")
}
