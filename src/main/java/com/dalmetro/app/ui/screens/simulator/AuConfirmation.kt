package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvError
import com.dalmetro.app.ui.theme.WhvGreen

/** Lodgement outcome page shown after processing. */
@Composable
internal fun AuConfirmation(passed: Boolean, onViewResult: () -> Unit, onRestart: () -> Unit) {
    AuGovScaffold(heading = "申请确认（Confirmation）", busy = false) {
        if (passed) {
            Text("申请已成功递交（Application lodged）", color = WhvGreen, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text("付款已完成，确认邮件将发送到您填写的邮箱。", style = MaterialTheme.typography.bodyMedium)
        } else {
            Text("申请未能递交", color = WhvError, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text("申请信息不完整，请重新填写。", style = MaterialTheme.typography.bodyMedium)
        }
        Button(onClick = onViewResult, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text("查看模拟结果") }
        OutlinedButton(onClick = onRestart, modifier = Modifier.fillMaxWidth().height(48.dp)) { Text("重新开始") }
    }
}
