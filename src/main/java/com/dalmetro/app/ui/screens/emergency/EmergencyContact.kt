package com.dalmetro.app.ui.screens.emergency

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Number stays a String, so leading zeros and a leading + survive.
 */
internal data class EmergencyContact(
    val title: String,
    val number: String,
    val note: String,
    val icon: ImageVector
)
