/*
 * Shows two country chips in one row of a lazy list item. Both read and write the single shared
 * country state: each chip is selected when the state equals its country, and tapping it sets that
 * country, so at most one chip shows as selected.
 */
package com.dalmetro.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Row of chips switching the selected country.
@Composable
internal fun LazyItemScope.HomeScreenCountryChips(
    countryState: MutableState<HomeCountry>,
) {
    Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        val nzSelected = countryState.value == HomeCountry.NZ
        // Remembered without keys, so the same lambda is kept across recompositions and keeps
        // writing to the countryState seen on first composition.
        val nzOnSelect = remember { { countryState.value = HomeCountry.NZ } }
        CountryChip("\u65b0\u897f\u5170", nzSelected, nzOnSelect)
        val auSelected = countryState.value == HomeCountry.AU
        val auOnSelect = remember { { countryState.value = HomeCountry.AU } }
        CountryChip("\u6fb3\u5927\u5229\u4e9a", auSelected, auOnSelect)
    }
}
