package com.dalmetro.app.ui.screens.emergency

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Top-level private makes this visible only inside this file; number stays a String.
 */
private data class EmergencyContact(
    val title: String,
    val number: String,
    val note: String,
    val icon: ImageVector
)
