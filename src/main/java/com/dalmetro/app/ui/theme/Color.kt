package com.dalmetro.app.ui.theme

import androidx.compose.ui.graphics.Color

/** Brand teal, the app's primary colour. */
val WhvTeal = Color(0xFF0D9488)

/** Success and "easy" marks. */
val WhvGreen = Color(0xFF16A34A)

/** Errors and "hard" marks. */
val WhvError = Color(0xFFDC2626)
