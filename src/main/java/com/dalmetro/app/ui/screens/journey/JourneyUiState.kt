/*
 * Snapshot of checked item ids, chosen country and syncing flag.
 */
package com.dalmetro.app.ui.screens.journey

data class JourneyUiState(
    val checked: Set<String> = emptySet(),
    val country: JourneyCountry = JourneyCountry.AU,
    val syncing: Boolean = false
)
