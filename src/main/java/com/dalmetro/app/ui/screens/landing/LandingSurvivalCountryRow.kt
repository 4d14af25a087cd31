/*
 * Shows a full-width, two-option segmented selector bound to a MutableState<Int> that the caller
 * owns. Index 0 is labelled COUNTRY_AU and index 1 is labelled COUNTRY_NZ. Tapping a button writes
 * its index into the state, and each button's selected flag is read back from that same state. The
 * caller sees the choice, and recomposition moves the highlight.
 */
package com.dalmetro.app.ui.screens.landing

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.LandingSurvivalCountryRow(
    country: MutableState<Int>,
) {
    // Selection is an exact match on 0 or 1, so any other stored value leaves neither button
    // highlighted.
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.fillMaxWidth(),
        content = {
            SegmentedButton(
                selected = country.value == 0,
                onClick = { country.value = 0 },
                shape = SegmentedButtonDefaults.itemShape(0, 2),
                label = { Text(LandingSurvivalStrings.COUNTRY_AU) },
            )
            SegmentedButton(
                selected = country.value == 1,
                onClick = { country.value = 1 },
                shape = SegmentedButtonDefaults.itemShape(1, 2),
                label = { Text(LandingSurvivalStrings.COUNTRY_NZ) },
            )
        },
    )
}
