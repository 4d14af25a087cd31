/*
 * Wraps app content in MaterialTheme with one of two fixed colour schemes. Which scheme is used
 * depends only on the dark-mode flag, which follows the system setting unless the caller passes
 * it.
 */
package com.dalmetro.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The light scheme sets brand teal as primary and WhvError as error. Every role not listed takes
 * the default from lightColorScheme.
 */
private val LightColors = lightColorScheme(
    primary = WhvTeal,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFCCFBF1),
    onPrimaryContainer = Color(0xFF134E4A),
    secondary = Color(0xFF0891B2),
    onSecondary = Color.White,
    error = WhvError,
    background = Color(0xFFF8FAFC),
    onBackground = Color(0xFF0F172A),
    surface = Color.White,
    onSurface = Color(0xFF0F172A),
    surfaceVariant = Color(0xFFF1F5F9),
    onSurfaceVariant = Color(0xFF64748B),
    outline = Color(0xFFCBD5E1)
)

/**
 * The dark scheme sets fewer roles than the light one. onSecondary, surfaceVariant,
 * onSurfaceVariant and outline come from the darkColorScheme defaults.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF2DD4BF),
    onPrimary = Color(0xFF042F2E),
    primaryContainer = Color(0xFF115E59),
    onPrimaryContainer = Color(0xFFCCFBF1),
    secondary = Color(0xFF22D3EE),
    error = Color(0xFFF87171),
    background = Color(0xFF0F172A),
    onBackground = Color(0xFFF1F5F9),
    surface = Color(0xFF1E293B),
    onSurface = Color(0xFFF1F5F9)
)

/**
 * isSystemInDarkTheme is read during composition, so the default follows a system theme change
 * when this recomposes.
 */
@Composable
fun DalmeTroTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (useDarkTheme) DarkColors else LightColors,
        content = content
    )
}
