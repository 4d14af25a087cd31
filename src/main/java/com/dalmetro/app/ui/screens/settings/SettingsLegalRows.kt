/*
 * Draws two stacked settings rows for legal pages with an inset divider between them. Each row
 * passes its click straight to the matching callback from the caller, which handles the
 * navigation.
 */
package com.dalmetro.app.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.AppColors

@Composable
internal fun SettingsLegalRows(
    onNavigateToUserAgreement: () -> Unit,
    onNavigateToPrivacyPolicy: () -> Unit
) {
    // Neither row passes iconTint or enabled, so both use the default values of
    // SettingsNavigationRow's parameters.
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.Gavel, contentDescription = null, modifier = Modifier.size(18.dp)) },
        label = "服务保障条款",
        onClick = onNavigateToUserAgreement
    )
    // Only the start edge is padded, so the divider leaves the first 52 dp uncovered and runs all
    // the way to the end edge.
    HorizontalDivider(modifier = Modifier.padding(start = 52.dp), color = AppColors.divider)
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.PrivacyTip, contentDescription = null, modifier = Modifier.size(18.dp)) },
        label = "免责声明",
        onClick = onNavigateToPrivacyPolicy
    )
}
