/*
 * An icon button that shows an arrow glyph and calls onBack when tapped.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun TripPlannerBackButton(onBack: () -> Unit) {
    IconButton(onBack) {
        Text("←")
    }
}
