/*
 * Draws the delete-account settings row. Tapping it does not delete anything: it only sets the
 * caller-owned showDeleteDialog flag, and whatever reads that flag shows the confirmation and
 * performs the deletion.
 */
package com.dalmetro.app.ui.screens.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.AppColors
import com.dalmetro.app.ui.viewmodel.AppUiState

/**
 * appState.value is read during composition, so the row's enabled state updates when the login
 * status changes. onClick checks isLoggedIn again at click time, so a logged-out click does not
 * set the flag.
 */
@Composable
internal fun DeleteAccountRow(appState: State<AppUiState>, showDeleteDialog: MutableState<Boolean>) {
    // 删除账户（仅登录后可用）
    SettingsNavigationRow(
        icon = {
            Icon(
                Icons.Default.DeleteForever,
                contentDescription = null,
                tint = AppColors.danger,
                modifier = Modifier.size(18.dp)
            )
        },
        label = "删除账户",
        iconTint = AppColors.danger,
        enabled = appState.value.isLoggedIn,
        onClick = { if (appState.value.isLoggedIn) showDeleteDialog.value = true }
    )
}
