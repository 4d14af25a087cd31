/*
 * Shows the about page: the app label, a description, the version and the support WeChat id, laid
 * out by LegalTextPage.
 */
package com.dalmetro.app.ui.screens.legal

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.dalmetro.app.data.config.DefaultContact

@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    // versionName may be null; the version paragraph then falls back to the unknown text.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    LegalTextPage(
        title = "关于我们",
        paragraphs = listOf(
            appName,
            "为澳大利亚和新西兰打工度假签证申请者准备的工具：抽签倒计时与资讯、申请模拟、旅程清单、AI 助手和社区。",
            "版本：${version ?: "未知"}",
            "客服微信：${DefaultContact.WECHAT_ID}"
        ),
        onBack = onBack
    )
}
