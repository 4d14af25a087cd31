package com.dalmetro.app.ui.screens.ai

/** An option: label is shown on the chip, value is held in state and sent. */
data class Choice(val label: String, val value: String)
