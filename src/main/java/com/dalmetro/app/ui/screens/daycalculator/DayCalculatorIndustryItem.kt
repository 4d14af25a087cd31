/*
 * Places the industry breakdown of the filled work periods as one item in a lazy list.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DayCalculatorIndustryItem(
    private val filled: List<WorkPeriod>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        IndustryBreakdown(filled)
    }
}
