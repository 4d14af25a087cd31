/*
 * Shows only a Choice's label as an option's visible text.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ChoiceLabel(choice: Choice) {
    Text(choice.label)
}
