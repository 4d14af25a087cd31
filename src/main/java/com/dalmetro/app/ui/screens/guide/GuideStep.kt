package com.dalmetro.app.ui.screens.guide

/**
 * Equality compares id, title and detail together, not id alone.
 */
internal data class GuideStep(
    val id: String,
    val title: String,
    val detail: String
)
