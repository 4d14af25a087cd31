package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Account home after login, with the running session time. */
@Composable
internal fun AuDashboard(
    userName: String,
    sessionSeconds: Int,
    onStartApplication: () -> Unit,
    onExit: () -> Unit
) {
    AuGovScaffold(heading = "我的申请（My applications）", busy = false) {
        Text("欢迎，$userName", style = MaterialTheme.typography.bodyLarge)
        Text("会话时长：${formatMinutesSeconds(sessionSeconds.toLong())}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text("暂无进行中的申请。", style = MaterialTheme.typography.bodyMedium)
        Button(onClick = onStartApplication, modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Text("新建申请：Work and Holiday (462)")
        }
        TextButton(onClick = onExit) { Text("退出登录") }
    }
}
