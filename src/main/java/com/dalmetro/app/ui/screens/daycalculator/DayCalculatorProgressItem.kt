/*
 * Shows the day calculator's progress card, passing the precomputed totals through unchanged and
 * using the number of filled periods as the record count.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DayCalculatorProgressItem(
    private val totalDays: Int,
    private val required: Int,
    private val remaining: Int,
    private val progress: Float,
    private val completed: Boolean,
    private val filled: List<WorkPeriod>,
    private val ui: State<DayCalcState>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val state = ui.value
        // Only VisaTarget.Second gets the first label; every other target value falls through to
        // the second label.
        val targetLabel = if (state.target == VisaTarget.Second) "二签" else "三签"
        ProgressCard(
            totalDays = totalDays,
            required = required,
            remaining = remaining,
            progress = progress,
            completed = completed,
            recordCount = filled.size,
            targetLabel = targetLabel,
        )
    }
}
