/*
 * Describes one AI tool entry: title, subtitle, icon and route string.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.ui.graphics.vector.ImageVector

data class AIToolItem(val title: String, val subtitle: String, val icon: ImageVector, val route: String)
