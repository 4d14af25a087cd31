/*
 * Renders an icon button showing BackIcon that runs the caller's onBack lambda on tap.
 */
package com.dalmetro.app.ui.screens.landing

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun LandingSurvivalBackButton(
    onBack: () -> Unit,
) {
    IconButton(onClick = onBack) { BackIcon() }
}
