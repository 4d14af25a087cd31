/*
 * Describes one work stint as an inclusive epoch-day range. days counts both ends, so start 100
 * and end 102 give 3, and a reversed range gives 0.
 */
package com.dalmetro.app.ui.screens.daycalculator

import java.time.LocalDate
import java.util.UUID

data class WorkPeriod(
    val id: String = UUID.randomUUID().toString(),
    val employer: String = "",
    val location: String = "",
    val startEpochDay: Long = LocalDate.now().toEpochDay(),
    val endEpochDay: Long = LocalDate.now().toEpochDay(),
    val industry: WorkIndustry = WorkIndustry.Agriculture,
) {
    val days: Int get() = (endEpochDay - startEpochDay + 1).coerceAtLeast(0).toInt()
    val startDate: LocalDate get() = LocalDate.ofEpochDay(startEpochDay)
    val endDate: LocalDate get() = LocalDate.ofEpochDay(endEpochDay)
}
