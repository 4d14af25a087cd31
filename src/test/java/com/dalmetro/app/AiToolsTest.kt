/*
 * UI tests of the AI tab, started with the full version restored. Each test opens the hub and a
 * tool, fills in the inputs, then checks both the result the stub returns and the JSON bodies the
 * app sent. setFailing switches the stub to error replies, so each test also checks what stays on
 * screen after a failure. Members are used where a test makes several calls, and a free account
 * where the daily limit itself is under test.
 */
package com.dalmetro.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AiToolsTest {
    @get:Rule
    val app = AppRule(fullVersion = true)
    private val c get() = app.compose

    private fun aiTab() {
        app.pastLaunch()
        // The popup is closed only if it is already shown. Unlike AppRule.closeStartPopup, this
        // does not wait for the popup to arrive.
        if (c.onAllNodesWithText("关闭").fetchSemanticsNodes().isNotEmpty()) c.onNodeWithText("关闭").performClick()
        c.onNodeWithText("AI").performClick()
    }

    private fun openTool(title: String) = aiTab().also { c.onNodeWithText(title).performScrollTo().performClick() }

    /** Opens a tool as a gold member, whose 20 AI calls a day cover a test's several calls. */
    private fun openToolAsMember(title: String) {
        aiTab()
        // Gold membership with a null expiry, set before logIn so that the login picks it up.
        app.backend.setMembership("13800000001", null, "gold")
        app.logIn()
        c.onNodeWithText(title).performScrollTo().performClick()
    }

    /**
     * Runs the system back press on the UI thread, the same path as the hardware back key.
     */
    private fun back() = c.runOnUiThread { c.activity.onBackPressedDispatcher.onBackPressed() }

    /** Waits for a text, scrolling lists to it (a chat list may not have followed its newest message yet). */
    private fun waitText(text: String) = app.waitUntil(10_000) {
        // If the text is not in the tree yet, each scrollable node is asked to scroll to it.
        // performScrollToNode throws when nothing matches, and runCatching turns that into a false
        // result.
        c.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() ||
            c.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.any { i ->
                runCatching { c.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(hasText(text, substring = true)) }.isSuccess
            }
    }

    private fun field(label: String) = c.onNode(hasSetTextAction() and hasText(label))
    private fun button(label: String) = c.onNode(hasClickAction() and hasText(label)).performScrollTo()
    /**
     * Parses the body of every recorded request to the path as a JSON object; a non-JSON body
     * would throw.
     */
    private fun bodies(path: String) = app.backend.requests().filter { it["path"] == path }.map { JSONObject(it["body"] as String) }

    @Test
    fun hubShowsToolsAndQuotaBannerAndOpensEachTool() {
        aiTab()
        val tools = listOf("AI 简历生成" to "ai_resume", "文件质量预检" to "ai_doc_scan", "AI 面试练习" to "ai_interview",
            "行程规划" to "ai_trip_planner", "AI 合同扫描" to "ai_contract_scan")
        for ((title, route) in tools) {
            c.onNodeWithText(title).performScrollTo().performClick()
            c.waitForIdle()
            // The route is read after waitForIdle, so the navigation has finished before the
            // check.
            assertEquals(route, app.navController().currentDestination?.route)
            back()
        }
        // Logged out: the login hint, which leads to the login page.
        c.onNodeWithText("登录后可使用 AI 工具（免费用户每日 1 次）").performScrollTo().performClick()
        c.waitForIdle()
        assertEquals("login", app.navController().currentDestination?.route)
        back()
        // Logged in: today's remaining uses as the server counts them.
        app.backend.setMembership("13800000001", null, "gold")
        app.logIn()
        // A gold member gets 20 calls a day, and none are used yet.
        waitText("今日 AI 剩余 20 / 20 次（会员）")
    }

    @Test
    fun resumeIsGeneratedAndAFailureKeepsItUnderTheServersMessage() {
        openTool("AI 简历生成")
        c.onNodeWithText("咖啡师").performScrollTo().performClick()
        c.onNodeWithText("英语沟通").performScrollTo().performClick()
        button("生成简历").performClick()
        waitText("Seeking a Barista position in Australia")
        c.onNodeWithText("改进建议").performScrollTo()
        // The Chinese chip "英语沟通" is sent as the English skill string, and only that skill is in
        // the single request.
        assertEquals("[\"English communication\"]", bodies("/api/v2/whv/ai/resume").single().getJSONArray("skills").toString())

        app.backend.setFailing(true)
        button("生成简历").performClick()
        waitText("Empty response (500)")
        // After the failure, the earlier resume stays on screen below the error text.
        c.onNodeWithText("Seeking a Barista position in Australia", substring = true).assertExists()
    }

    @Test
    fun docScanNeedsTenCharactersThenScoresAndAFailedScanShowsItsError() {
        openTool("文件质量预检")
        // This text is 9 characters, below the limit, so the button stays disabled. Adding "签名"
        // makes it 11, and the button enables.
        field("文件描述").performTextInput("护照信息页扫描件已")
        button("开始检测").assertIsNotEnabled()
        field("文件描述").performTextInput("签名")
        button("开始检测").assertIsEnabled().performClick()
        waitText("评分: 50/100")
        c.onNodeWithText("未说明护照有效期").performScrollTo()
        c.onNodeWithText("• 先处理 2 个问题，其中高优先级的会直接影响审核。").performScrollTo()

        app.backend.setFailing(true)
        button("开始检测").performClick()
        waitText("Empty response (500)")
        // A failed scan removes the previous score; no "评分" text remains.
        assertEquals(0, c.onAllNodesWithText("评分", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun interviewRepliesToEachAnswerAndEndsWithFeedbackAfterTheFourth() {
        openToolAsMember("AI 面试练习")
        val answers = listOf("I worked on a farm for one year", "Early starts are fine", "Until the season ends", "I am a fast learner")
        val replies = listOf("Have you done any physical outdoor work before?", "Our shifts start at 6am", "How long can you stay", "Thank you for your time.")
        // Each answer is paired with the reply expected after it. After the fourth reply the
        // interview ends with feedback and removes the input field.
        answers.zip(replies).forEach { (answer, reply) ->
            field("输入回答...").performTextInput(answer)
            c.onNodeWithContentDescription("发送").performClick()
            waitText(reply)
        }
        waitText("面试反馈：面试评分：")
        c.onNodeWithText("面试结束！查看上方反馈。").assertExists()
        assertEquals(0, c.onAllNodesWithText("输入回答...").fetchSemanticsNodes().size)
        assertEquals("farm_hand", bodies("/api/v2/whv/ai/interview").last().getString("role"))
    }

    @Test
    fun tripPlanGivesTotalPhasesAndTipsAndSendsTheCountryByCity() {
        openToolAsMember("行程规划")
        field("目的地城市").performTextInput("Auckland")
        field("计划时长（月）").performTextClearance()
        field("计划时长（月）").performTextInput("6")
        field("兴趣爱好").performTextInput("徒步")
        button("生成行程").performClick()
        waitText("总预估: $14200")
        c.onNodeWithText("抵达Auckland并安顿").performScrollTo()
        c.onNodeWithText("小贴士").performScrollTo()
        for (city in listOf("Tauranga", "Sydney", "Broome")) {
            field("目的地城市").performScrollTo().performTextClearance()
            field("目的地城市").performTextInput(city)
            button("生成行程").performClick()
            waitText("抵达${city}并安顿")
        }
        // The country is derived from the city: Auckland and Tauranga send "nz", while Sydney and
        // Broome send "au".
        assertEquals(listOf("Auckland" to "nz", "Tauranga" to "nz", "Sydney" to "au", "Broome" to "au"), bodies("/api/v2/whv/ai/trip-planner").map { it.getString("destinationCity") to it.getString("country") })
    }

    @Test
    fun contractScanSendsPastedTextOnlyAndShowsFindings() {
        openTool("AI 合同扫描")
        // Text that is only spaces still leaves the scan button disabled.
        field("合同内容").performTextInput("   ")
        button("开始扫描").assertIsNotEnabled()
        field("合同内容").performTextClearance()
        field("合同内容").performTextInput("时薪 20 澳元，现金发放。需交押金 200。")
        button("开始扫描").performClick()
        waitText("识别到 3 条条款，其中 3 条高风险")
        c.onNodeWithText("时薪 20").performScrollTo()
        c.onNodeWithText("需交押金 200").performScrollTo()
        assertEquals(listOf("时薪 20 澳元，现金发放。需交押金 200。"), bodies("/api/v2/whv/ai/contract-scan").map { it.getString("content") })
    }

    @Test
    fun aFreeUsersSecondCallOfTheDayIsRefused() {
        aiTab()
        app.logIn()
        // A free account starts at 1 of 1. After one successful scan, the second call is refused
        // and the earlier findings are no longer shown.
        waitText("今日 AI 剩余 1 / 1 次（免费）")
        c.onNodeWithText("AI 合同扫描").performScrollTo().performClick()
        field("合同内容").performTextInput("时薪 20 澳元，现金发放。需交押金 200。")
        button("开始扫描").performClick()
        waitText("识别到 3 条条款，其中 3 条高风险")
        button("开始扫描").performClick()
        waitText("今日 AI 次数已用完")
        assertEquals(0, c.onAllNodesWithText("识别到", substring = true).fetchSemanticsNodes().size)
    }
}
