/*
 * Immutable display state for a home hero card: labels, a Float progress, an urgency flag and
 * optional countdown fields, all nullable.
 */
package com.dalmetro.app.ui.screens.home

internal data class TideHeroModel(
    val countryLabel: String,
    val title: String,
    val statusLine: String,
    val tideProgress: Float,
    val isUrgent: Boolean,
    val days: Int? = null,
    val hours: Int? = null,
    val minutes: Int? = null,
    val seconds: Int? = null,
    val detailLine: String? = null,
)
