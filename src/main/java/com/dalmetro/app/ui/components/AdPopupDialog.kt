package com.dalmetro.app.ui.components

import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.font.FontWeight
import com.dalmetro.app.data.network.AdPopupItem

/**
 * Operations popup. The impression is reported once per popup id; the button reports a click,
 * hands a dalmetro:// link to the app and any other link to the browser, then closes the popup.
 */
@Composable
fun AdPopupDialog(
    popup: AdPopupItem,
    onDismiss: () -> Unit,
    onOpenDeepLink: (Uri) -> Unit,
    onOpenExternalLink: (Uri) -> Unit,
    onImpression: (String) -> Unit,
    onClick: (String) -> Unit
) {
    LaunchedEffect(popup.id) { onImpression(popup.id) }
    val link = popup.link?.takeIf { it.isNotBlank() }
    val title = popup.title?.takeIf { it.isNotBlank() }
    val content = popup.content?.takeIf { it.isNotBlank() }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = if (title != null) { { Text(title, fontWeight = FontWeight.Bold) } } else null,
        text = if (content != null) { { Text(content) } } else null,
        confirmButton = {
            if (link != null) {
                TextButton(onClick = {
                    onClick(popup.id)
                    val uri = Uri.parse(link)
                    if (uri.scheme.equals(DEEP_LINK_SCHEME, ignoreCase = true)) onOpenDeepLink(uri) else onOpenExternalLink(uri)
                    onDismiss()
                }) { Text(popup.buttonText?.takeIf { it.isNotBlank() } ?: "查看详情") }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("关闭") }
        }
    )
}

private const val DEEP_LINK_SCHEME = "dalmetro"
