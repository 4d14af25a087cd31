/*
 * Immutable state holding work periods and a visa target, defaulting to no periods and Second.
 */
package com.dalmetro.app.ui.screens.daycalculator

data class DayCalcState(
    val periods: List<WorkPeriod> = emptyList(),
    val target: VisaTarget = VisaTarget.Second
)
