/*
 * Draws one settings row in the warning color; tapping it asks the given SettingsViewModel to
 * clear the saved journey preparation progress.
 */
package com.dalmetro.app.ui.screens.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.AppColors

@Composable
internal fun ClearPreparationProgressRow(viewModel: SettingsViewModel) {
    // The click calls the view model directly, with no confirmation step, so the clear runs on
    // every tap.
    SettingsNavigationRow(
        icon = { Icon(Icons.Default.RemoveCircleOutline, contentDescription = null,
            tint = AppColors.warning, modifier = Modifier.size(18.dp)) },
        label = "清除旅程准备进度",
        iconTint = AppColors.warning,
        onClick = { viewModel.clearPreparationProgress() }
    )
}
