/*
 * Renders the header row above the work records list, with a title and an add button that opens
 * the record editor. The class holds two pieces of state shared with the screen: editing picks
 * which record the editor shows, and showEditor decides whether the editor is visible. Clearing
 * editing before showing the editor makes it start with no record selected rather than keep one
 * that was tapped earlier.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class DayCalculatorAddRecordItem(
    private val editing: MutableState<WorkPeriod?>,
    private val showEditor: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight of 1f lets the title take all the width the button leaves, which pushes
            // the button to the row's end.
            Text(
                "工作记录",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = {
                // Open the editor with no record selected.
                editing.value = null
                showEditor.value = true
            }) {
                Icon(Icons.Default.Add, null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(4.dp))
                Text("添加")
            }
        }
    }
}
