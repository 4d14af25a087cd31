package com.dalmetro.app.ui.screens.home

/**
 * One row under the next actions: a tool shortcut (with onClick) or a news item (without).
 */
internal data class HomeSpotUi(
    val title: String,
    val summary: String,
    val tag: String,
    val onClick: (() -> Unit)? = null,
)
