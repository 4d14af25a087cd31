/*
 * Shows a segmented control for the visa target, reading the current choice from ui and passing
 * each new selection to viewModel.setTarget.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DayCalculatorTargetPicker(
    private val viewModel: DayCalculatorViewModel,
    private val ui: State<DayCalcState>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TargetSegmented(ui.value.target) { target -> viewModel.setTarget(target) }
    }
}
