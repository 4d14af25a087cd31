package com.dalmetro.app.ui.screens.landing

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** The top bar's back arrow, as on the day calculator. */
@Composable
internal fun BackIcon() {
    Icon(Icons.AutoMirrored.Default.ArrowBack, "返回")
}
