package com.dalmetro.app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Announces the updated membership; each action is the caller's to route. */
@Composable
fun MembershipUpgradePopup(
    onDismiss: () -> Unit,
    onStartOnboarding: () -> Unit,
    onViewLater: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("会员权益升级", fontWeight = FontWeight.Bold) },
        text = { Text("会员方案与权益已更新，可在会员页查看详情。") },
        confirmButton = {
            TextButton(onClick = onStartOnboarding) { Text("立即查看") }
        },
        dismissButton = {
            TextButton(onClick = onViewLater) { Text("稍后再看") }
        }
    )
}
