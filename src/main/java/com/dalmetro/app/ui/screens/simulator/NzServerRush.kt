/*
 * Draws the overloaded-server screen. NzServerRush hands the current error, load, places left,
 * clear progress and refresh state to NzServerRushView, which shows them along with a refresh
 * button wired to onRefresh. The error heading comes from pageTitle.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvError

// Called by NzServerRushContent with its composer; draws through a composable lambda as
// NzCountdown does.
@Suppress("UNCHECKED_CAST")
internal fun NzServerRush(
    error: NzError,
    serverLoad: Float,
    spotsRemaining: Int,
    successfulClears: Int,
    clearsNeeded: Int,
    refreshAttempts: Int,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    composer: Composer,
    changed: Int
) {
    // Cast and invoked with the caller's composer, as NzCountdown does.
    val ui: @Composable () -> Unit = {
        NzServerRushView(error, serverLoad, spotsRemaining, successfulClears, clearsNeeded, refreshAttempts, isRefreshing, onRefresh)
    }
    (ui as (Composer, Int) -> Unit)(composer, 1)
}

/**
 * An exhaustive when over NzError, so any new entry added to the enum needs a heading here before
 * this compiles.
 */
private fun NzError.pageTitle(): String = when (this) {
    NzError.BadGateway -> "502 Bad Gateway"
    NzError.Timeout -> "请求超时（Timeout）"
    NzError.ConnectionRefused -> "连接被拒绝（Connection refused）"
    NzError.ServiceUnavailable -> "503 Service Unavailable"
    NzError.GatewayTimeout -> "504 Gateway Timeout"
}

@Composable
private fun NzServerRushView(
    error: NzError,
    serverLoad: Float,
    spotsRemaining: Int,
    successfulClears: Int,
    clearsNeeded: Int,
    refreshAttempts: Int,
    isRefreshing: Boolean,
    onRefresh: () -> Unit
) {
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(error.pageTitle(), color = WhvError, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Text("服务器繁忙，请稍后刷新重试。", style = MaterialTheme.typography.bodyLarge)
        // toInt truncates, so a load of 0.987 shows as 98%.
        Text("服务器负载：${(serverLoad * 100).toInt()}%", style = MaterialTheme.typography.bodyMedium)
        // The load fraction fills the bar directly, so a load of 0.9 leaves it nine tenths full.
        LinearProgressIndicator(progress = { serverLoad }, modifier = Modifier.fillMaxWidth(), color = WhvError)
        Text("剩余名额：$spotsRemaining", style = MaterialTheme.typography.bodyMedium)
        // Progress toward the queue: for example, 1 / 3 after one successful refresh out of three
        // needed.
        Text("成功连通：$successfulClears / $clearsNeeded", style = MaterialTheme.typography.bodyMedium)
        Text("已刷新 $refreshAttempts 次", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        // Disabled while a refresh is in flight, in addition to attemptRefresh's own check of the
        // same flag.
        Button(
            onClick = onRefresh,
            enabled = !isRefreshing,
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            // The label follows the same flag as enabled.
            Text(if (isRefreshing) "刷新中…" else "刷新页面")
        }
    }
}
