/*
 * Builds one dropdown item per DocStatus entry in declaration order; tapping an item reports that
 * status through onStatusChange, then closes the menu through the shared expanded flag.
 */
package com.dalmetro.app.ui.screens.documentprep

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ColumnScope.DocumentRowMenuItems(
        onStatusChange: (DocStatus) -> Unit,
        expanded: MutableState<Boolean>
) {
    DocStatus.entries.forEach { status ->
        val onStatusClick =
                remember(onStatusChange, status) {
                    {
                        onStatusChange(status)
                        expanded.value = false
                    }
                }
        DropdownMenuItem(
                text = { DocumentRowStatusLabel(status) },
                onClick = onStatusClick
        )
    }
}
