package com.dalmetro.app.ui.fullversion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal
import kotlinx.coroutines.launch

/**
 * Locked page of a gated feature: title, purchase at the service's price, restore and back. A
 * failed purchase leaves the page with its message; a success lets the gate show the content.
 */
@Composable
fun FullVersionGateBody(
    title: String,
    source: String,
    onBack: () -> Unit
) {
    val service = rememberFullVersionService()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val purchasing = remember { mutableStateOf(false) }
    val restoring = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    // Short-lived note on the restore button when nothing was found.
    val restoreNote = remember { mutableStateOf<String?>(null) }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Filled.Lock, contentDescription = null, tint = WhvTeal, modifier = Modifier.size(40.dp))
            Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(
                "一次购买，解锁全部完整版功能",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
            Button(
                onClick = {
                    val activity = context.findActivity()
                    if (activity == null) {
                        message.value = "购买未完成，可稍后重试"
                    } else {
                        purchasing.value = true
                        scope.launch {
                            // A success clears an earlier failure note while the gate swaps in the content.
                            purchaseFullVersion(service, activity, source, onDismiss = { message.value = "" }, message)
                            purchasing.value = false
                        }
                    }
                },
                enabled = !purchasing.value && !restoring.value,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = WhvTeal)
            ) {
                FullVersionPurchaseButtonLabel(purchasing, service)
            }
            TextButton(
                onClick = {
                    restoring.value = true
                    scope.launch {
                        restoreFullVersion(service, source, onResult = { restored ->
                            if (!restored) {
                                restoreNote.value = "未找到可恢复的购买"
                                scope.launch { dismissAfterDelay { restoreNote.value = null } }
                            }
                        }, restoring)
                    }
                },
                enabled = !purchasing.value && !restoring.value
            ) {
                Text(if (restoring.value) "恢复中…" else restoreNote.value ?: "恢复购买")
            }
            if (message.value.isNotEmpty()) {
                Text(message.value, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
            }
            TextButton(onClick = onBack) { Text("返回") }
        }
    }
}
