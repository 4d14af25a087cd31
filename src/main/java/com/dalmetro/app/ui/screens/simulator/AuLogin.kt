package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvError

/** ImmiAccount login page with its "not a robot" box; the checks live in AUSimulatorScreenContent. */
@Composable
internal fun AuLogin(
    user: String,
    onUserChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    captchaChecked: Boolean,
    onCaptchaToggle: () -> Unit,
    loading: Boolean,
    error: String,
    onLogin: () -> Unit,
    onExit: () -> Unit
) {
    AuGovScaffold(heading = "登录 ImmiAccount", busy = loading) {
        OutlinedTextField(
            value = user, onValueChange = onUserChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("用户名（Username）") }, singleLine = true
        )
        OutlinedTextField(
            value = password, onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("密码（Password）") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = captchaChecked, onCheckedChange = { onCaptchaToggle() })
            Text("我不是机器人（I'm not a robot）")
        }
        if (error.isNotEmpty()) Text(error, color = WhvError, style = MaterialTheme.typography.bodySmall)
        Button(onClick = onLogin, enabled = !loading, modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Text(if (loading) "登录中…" else "登录")
        }
        TextButton(onClick = onExit) { Text("退出模拟") }
    }
}
