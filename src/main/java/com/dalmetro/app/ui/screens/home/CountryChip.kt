package com.dalmetro.app.ui.screens.home

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalmetro.app.ui.theme.WhvTeal

// Selectable country pill of the home chips row.
@Composable
internal fun CountryChip(label: String, selected: Boolean, onSelect: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onSelect,
        label = { Text(label) },
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = WhvTeal.copy(alpha = 0.15f), selectedLabelColor = WhvTeal),
    )
}
