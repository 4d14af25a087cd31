/*
 * Draws a back arrow button that calls the onBack callback it was given; the auto-mirrored icon
 * flips in right-to-left layouts.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class DayCalculatorBackIcon(
    private val onBack: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Default.ArrowBack, "返回")
        }
    }
}
