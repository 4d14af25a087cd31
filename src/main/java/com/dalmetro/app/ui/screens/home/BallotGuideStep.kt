/*
 * Describes one guide step, with a free-text timeframe and separate tip and warning lists.
 */
package com.dalmetro.app.ui.screens.home

internal data class BallotGuideStep(
    val id: String,
    val title: String,
    val description: String,
    val tips: List<String>,
    val warnings: List<String>,
    val timeframe: String
)
