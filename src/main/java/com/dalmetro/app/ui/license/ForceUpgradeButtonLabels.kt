/*
 * Holds two button-content lambdas, each drawing one fixed Text at 15sp; only the font weight
 * tells the primary from the secondary.
 */
package com.dalmetro.app.ui.license

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Shared @Composable button contents used by ForceUpgradeScreen.kt.
 */
object ForceUpgradeButtonLabels {
  /**
   * Typed as a RowScope extension so it fits a Material3 button's content slot directly; medium
   * weight marks the main action.
   */
  internal val primaryLabel: @Composable RowScope.() -> Unit = @Composable { Text(text = "\u53bb\u5347\u7ea7", fontSize = 15.sp, fontWeight = FontWeight.Medium) }

  /**
   * No colour or weight set, so it takes the enclosing button's content colour and default weight.
   */
  internal val secondaryLabel: @Composable RowScope.() -> Unit = @Composable { Text(text = "\u9000\u51fa", fontSize = 15.sp) }
}
