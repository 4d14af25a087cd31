/*
 * Renders one filled work period as a list row, where a tap opens that period in the shared editor
 * and delete asks the view model to remove it by its id.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class DayCalculatorPeriodItem(
    private val filled: List<WorkPeriod>,
    private val viewModel: DayCalculatorViewModel,
    private val editing: MutableState<WorkPeriod?>,
    private val showEditor: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within filled, or this lookup throws.
        val period = filled[index]
        PeriodRow(
            period = period,
            onClick = {
                // Open the tapped period in the editor.
                editing.value = period
                showEditor.value = true
            },
            onDelete = { viewModel.remove(period.id) },
        )
    }
}
