package com.dalmetro.app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Lower-case spelling some screens use. It must live apart from WhvTeal: both compile to the same
 * JVM getter name, which would clash inside one file class.
 */
val whvTeal: Color = WhvTeal
