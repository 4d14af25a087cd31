/*
 * Pairs an emergency contact's title and number with a Compose color.
 */
package com.dalmetro.app.ui.screens.landing

import androidx.compose.ui.graphics.Color

data class EmergencyContact(val title: String, val number: String, val color: Color)
