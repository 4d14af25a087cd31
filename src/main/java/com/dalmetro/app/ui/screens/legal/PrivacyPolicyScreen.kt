/*
 * Shows the numbered privacy and disclaimer paragraphs through LegalTextPage under one title.
 */
package com.dalmetro.app.ui.screens.legal

import androidx.compose.runtime.Composable

/**
 * Numbering lives in the strings themselves, so reordering entries needs their prefixes changed
 * too.
 */
private val PrivacyPolicyParagraphs = listOf(
    "1. 我们收集的信息：注册时填写的手机号和昵称，设备标识（用于识别访客和防止滥用），以及你主动提交的内容，例如评价、社区帖子和 AI 工具的输入。",
    "2. 使用目的：提供登录、会员、社区和 AI 功能。旅程准备进度保存在本机，并同步到服务器。",
    "3. 我们不会出售你的个人信息；除法律要求外，不会向第三方提供。",
    "4. 删除账户后，服务器上与该账户相关的资料会一并删除。",
    "5. 免责声明：本应用中的资讯、倒计时、模拟器和 AI 生成内容仅供参考，不构成法律或移民建议。请以官方信息为准，因依赖本应用内容造成的损失，本应用不承担责任。"
)

@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    LegalTextPage(title = "隐私政策与免责声明", paragraphs = PrivacyPolicyParagraphs, onBack = onBack)
}
