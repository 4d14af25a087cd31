/*
 * Shows the service terms as numbered paragraphs through LegalTextPage.
 */
package com.dalmetro.app.ui.screens.legal

import androidx.compose.runtime.Composable

/**
 * The numeric prefixes are part of each string and LegalTextPage adds no numbering, so inserted
 * items need renumbering by hand.
 */
private val UserAgreementParagraphs = listOf(
    "1. 本应用为澳大利亚和新西兰打工度假签证（WHV）的申请者提供资讯、模拟练习、准备清单、AI 辅助工具和社区，帮助你做好申请前的准备。",
    "2. 本应用不是政府机构或移民代理，不代为递交签证申请，也不保证任何申请结果。签证政策以两国官方网站公布的为准。",
    "3. 注册请使用本人手机号并妥善保管密码。账户仅限本人使用，因转借账户造成的损失由用户自行承担。",
    "4. 会员和完整版的权益以购买页面的说明为准。支付未完成的订单不会开通任何权益。",
    "5. 社区内容须真实、合法，不得含有广告、辱骂或他人隐私。违规内容会被删除，情节严重的账户会被停用。",
    "6. 你可以随时在「设置」中删除账户，删除后账户资料无法恢复。"
)

@Composable
fun UserAgreementScreen(onBack: () -> Unit) {
    LegalTextPage(title = "服务保障条款", paragraphs = UserAgreementParagraphs, onBack = onBack)
}
