/*
 * Shows generated text inside a SelectionContainer, so the user can select and copy it.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The generated resume, selectable so it can be copied out. */
@Composable
internal fun GeneratedResultContent(text: String) {
    // The Text can be selected only because it sits inside this SelectionContainer; the padding is
    // applied around the whole selectable area.
    SelectionContainer(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}
