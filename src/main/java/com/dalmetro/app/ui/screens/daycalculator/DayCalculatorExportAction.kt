/*
 * Offers a share button that turns the filled work periods and the day totals into a text
 * statement with buildStatement and hands it to the system share chooser. The totals are fixed
 * when the class is built, while the visa target is read from ui on each tap.
 */
package com.dalmetro.app.ui.screens.daycalculator

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DayCalculatorExportAction(
    private val filled: List<WorkPeriod>,
    private val ui: State<DayCalcState>,
    private val totalDays: Int,
    private val required: Int,
    private val remaining: Int,
    private val completed: Boolean,
    private val context: Context,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // With no filled periods the button is not drawn at all, so an empty statement can never
        // be exported.
        if (filled.isNotEmpty()) {
            IconButton(onClick = {
                // The target is read when the export is requested.
                val statement = buildStatement(
                    ui.value.target,
                    filled,
                    totalDays,
                    required,
                    remaining,
                    completed,
                )
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, statement)
                }
                context.startActivity(Intent.createChooser(intent, "导出对账单"))
            }) {
                Icon(Icons.Default.Share, "导出对账单")
            }
        }
    }
}
