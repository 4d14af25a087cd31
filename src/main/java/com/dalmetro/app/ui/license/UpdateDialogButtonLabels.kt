/*
 * Holds three button-content lambdas with fixed texts: a 15sp medium-weight primary and two 13sp
 * labels with explicit colours.
 */
package com.dalmetro.app.ui.license

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Shared @Composable button contents used by UpdateDialog.kt.
 */
object UpdateDialogButtonLabels {
  /**
   * Sets no colour, so the button's content colour applies; size and weight match the
   * force-upgrade primary label.
   */
  internal val primaryLabel: @Composable RowScope.() -> Unit = @Composable { Text(text = "\u53bb\u66f4\u65b0", fontSize = 15.sp, fontWeight = FontWeight.Medium) }

  /**
   * The leading FF alpha byte makes the colour fully opaque; it is lighter than the tertiary
   * label's tone.
   */
  internal val secondaryLabel: @Composable RowScope.() -> Unit = @Composable { Text(text = "\u6d4f\u89c8\u5668\u4e0b\u8f7d", color = Color(0xFF94A3B8), fontSize = 13.sp) }

  /**
   * The darker fixed tone sets this label apart from the equally sized secondary label.
   */
  internal val tertiaryLabel: @Composable RowScope.() -> Unit = @Composable { Text(text = "\u7a0d\u540e\u63d0\u9192", color = Color(0xFF64748B), fontSize = 13.sp) }
}
