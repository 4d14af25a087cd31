package com.dalmetro.app.ui.screens.guide

/**
 * File-private; equality compares id, title and detail together, not id alone.
 */
private data class GuideStep(
    val id: String,
    val title: String,
    val detail: String
)
