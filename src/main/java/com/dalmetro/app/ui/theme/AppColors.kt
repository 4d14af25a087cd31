package com.dalmetro.app.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Accent colours outside the Material scheme. */
object AppColors {
    val amber = Color(0xFFF59E0B)
    val oceanDeep = Color(0xFF0E4A5C)
    val foamCyan = Color(0xFFA5F3FC)
    val warning = Color(0xFFEA580C)
    val danger = Color(0xFFDC2626)
    val divider = Color(0xFFE2E8F0)

    /** Sky at the top fading to sand at [height], behind the home hero's waves. */
    fun beachHeroGradientBrush(height: Float): Brush = Brush.verticalGradient(
        colors = listOf(Color(0xFF7DD3FC), Color(0xFFE0F2FE), Color(0xFFFDE8B0)),
        startY = 0f,
        endY = height
    )
}
