/*
 * Robolectric UI tests of login, profile, settings, legal pages, reviews and membership, run
 * through AppRule against the stub backend. Each test moves by tab labels and routes, acts in the
 * UI, then checks both the screen text and either the requests the stub recorded or the stub's own
 * answers fetched over HTTP. waitFor and waitRoute poll for up to 10 s. stub and serverJourney
 * talk to the stub directly, bypassing the app. The expected display names and community text are
 * whatever the stub serves for these phones.
 */
package com.dalmetro.app

import android.content.Context
import androidx.compose.ui.test.*
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.data.journeyDataStore
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 14: login, profile, settings, legal pages, review submission and membership. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    @get:Rule
    val app = AppRule()
    private val ui get() = app.compose
    /**
     * This phone matches AppRule.logIn's default, so logIn(phone) here and a bare logIn() use the
     * same stub account.
     */
    private val phone = "13800000001"

    /**
     * Checks once without waiting and is true when at least one node matches.
     */
    private fun shown(m: SemanticsMatcher) = ui.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = app.waitUntil(10_000) { shown(hasText(text, substring = true)) }
    private fun waitRoute(route: String) = app.waitUntil(10_000) { app.navController().currentDestination?.route == route }
    /**
     * Each recorded request is a map, read here by its "path", "headers" and "body" keys. The path
     * keeps its leading slash.
     */
    private fun requests(path: String) = app.backend.requests().filter { it["path"] == path }
    private fun field(label: String) = ui.onNode(hasSetTextAction() and hasText(label))
    private fun button(label: String) = ui.onNode(hasClickAction() and hasText(label)).performClick()
    /**
     * The row is scrolled into view before the click, since settings and form rows may start off
     * screen.
     */
    private fun row(label: String) = ui.onNode(hasClickAction() and hasText(label)).performScrollTo().performClick()
    private fun back() = ui.onNodeWithContentDescription("返回").performClick()

    /** Posts to the stub directly and tells whether it answered success. */
    private fun stub(path: String): Boolean {
        // The posted body always uses the test phone with password "secret1". An HTTP error status
        // would make inputStream throw instead of returning false, so false means the stub
        // answered without "success":true.
        val conn = URL(app.backend.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write("""{"phone":"$phone","password":"secret1"}""".toByteArray()) }
        return conn.inputStream.use { String(it.readBytes()) }.contains("\"success\":true")
    }

    /** The journey progress the stub holds for the account, asked with the token the app sends. */
    private fun serverJourney(): String {
        // The token is copied from the app's last progress request. last() throws until the app
        // has made at least one such request.
        val token = (requests("/api/v2/whv/journey/progress").last()["headers"] as Map<*, *>)["Authorization"] as String
        // The path has no leading slash, so baseUrl() must end with one.
        val conn = URL(app.backend.baseUrl() + "api/v2/whv/journey/progress").openConnection() as HttpURLConnection
        conn.setRequestProperty("Authorization", token)
        return conn.inputStream.use { String(it.readBytes()) }
    }

    private fun openProfile() {
        // The launch screen and the start popup both stand in front of the tabs, so they are
        // cleared first.
        app.pastLaunch()
        app.closeStartPopup()
        ui.onNodeWithText("我的").performClick()
        waitRoute("profile")
    }

    private fun openSettings() {
        openProfile()
        ui.onNodeWithText("设置").performClick()
        waitRoute("settings")
    }

    @Test
    fun loginRefusesWrongPasswordThenLogsInAndSendsTheToken() {
        // The account is registered on the stub before the UI is used. The first click with empty
        // fields checks the client-side message, and no credentials are typed yet.
        stub("api/v2/auth/register")
        openProfile()
        row("登录 / 注册")
        waitRoute("login")
        button("登录")
        waitFor("请输入手机号和密码")
        field("手机号").performTextInput(phone)
        field("密码").performTextInput("wrong-pass")
        button("登录")
        waitFor("手机号或密码错误")
        field("密码").performTextClearance()
        field("密码").performTextInput("secret1")
        button("登录")
        waitRoute("profile")
        waitFor("用户0001")
        // The request count is recorded at the moment of login, so only the requests that follow
        // are checked for the token.
        val loggedInAt = app.backend.requests().size
        ui.onNodeWithText("社区").performClick()
        waitFor("草莓季工作量稳定")
        val later = app.backend.requests().drop(loggedInAt)
        assertTrue(later.isNotEmpty())
        // Every request after login must carry a Bearer Authorization header. The request is
        // printed if one fails the check.
        later.forEach { assertTrue(it.toString(), (it["headers"] as Map<*, *>)["Authorization"].toString().startsWith("Bearer ")) }
    }

    @Test
    fun registerANewPhoneLogsIn() {
        openProfile()
        row("登录 / 注册")
        button("没有账号？注册")
        field("手机号").performTextInput("13900000002")
        field("密码").performTextInput("secret2")
        button("注册")
        waitRoute("profile")
        waitFor("用户0002")
    }

    @Test
    fun profileShowsLoginEntryThenNameAndMembershipAndOpensEachEntry() {
        openProfile()
        ui.onNodeWithText("未登录").assertExists()
        ui.onNodeWithText("登录 / 注册").assertExists()
        listOf("会员中心" to "membership", "设置" to "settings", "关于我们" to "about").forEach { (entry, route) ->
            ui.onNodeWithText(entry).performClick()
            waitRoute(route)
            back()
            waitRoute("profile")
        }
        // 2100-01-01T12:00Z
        app.backend.setMembership(phone, 4_102_488_000_000, "com.minglong.dalmetro.subscription.gold_lifetime")
        app.logIn(phone)
        waitFor("用户0001")
        waitFor("黄金版 · 终身会员 · 有效期至 2100-01")
        ui.onAllNodesWithText("未登录").assertCountEquals(0)
    }

    @Test
    fun settingsClearsJourneyProgressOnTheServerTooAndLogsOut() {
        val ticks = stringSetPreferencesKey("journey_checks_v1")
        val store = ApplicationProvider.getApplicationContext<Context>().journeyDataStore
        runBlocking { store.edit { it[ticks] = emptySet() } }
        openProfile()
        app.logIn(phone)
        waitRoute("profile")
        ui.onNodeWithText("行程").performClick()
        app.tickTask("确认 2026-27 Ballot 登记规则与时间")
        // One ticked task out of 17 gives "1 / 17".
        waitFor("1 / 17 完成")
        // The upload is asynchronous, so the test polls the stub until the task id appears there.
        app.waitUntil { "au.pre.rule" in serverJourney() }
        ui.onNodeWithText("我的").performClick()
        ui.onNodeWithText("设置").performClick()
        waitRoute("settings")
        row("清除旅程准备进度")
        waitFor("已清除旅程准备进度")
        assertNull(runBlocking { store.data.first()[ticks] })
        app.waitUntil { "\"completedIds\":[]" in serverJourney() }
        row("退出登录")
        waitFor("已退出登录")
        ui.onNodeWithText("登录 / 注册").assertExists()
        back()
        waitRoute("profile")
        // After logout the journey tab still shows 0 ticked, so the clear was not undone by
        // logging out.
        ui.onNodeWithText("行程").performClick()
        waitFor("0 / 17 完成")
    }

    @Test
    fun deleteAccountAfterConfirmRemovesItOnTheServerAndLogsOut() {
        openSettings()
        app.logIn(phone)
        waitRoute("settings")
        row("删除账户")
        // Cancelling must send no delete request.
        ui.onNodeWithText("取消").performClick()
        assertTrue(requests("/api/v2/auth/delete").isEmpty())
        row("删除账户")
        ui.onNodeWithText("确认删除").performClick()
        waitFor("账户已删除")
        ui.onNodeWithText("登录 / 注册").assertExists()
        // After deletion, logging in to the stub with the same credentials fails.
        assertFalse(stub("api/v2/auth/login"))
    }

    @Test
    fun legalRowsOpenTheirPagesAndGoBack() {
        openSettings()
        // Each triple holds the row label, the route it must open and the texts that page must
        // contain.
        listOf(
            Triple("服务保障条款", "user_agreement", listOf("不代为递交签证申请")),
            Triple("免责声明", "privacy_policy", listOf("隐私政策与免责声明")),
            Triple("关于我们", "about", listOf("版本：1.7.0", "客服微信：support_wechat_demo")),
        ).forEach { (row, route, texts) ->
            row(row)
            waitRoute(route)
            texts.forEach { ui.onNodeWithText(it, substring = true).assertExists() }
            back()
            waitRoute("settings")
        }
    }

    @Test
    fun reviewSubmissionRefusesEmptyThenReachesTheServer() {
        openSettings()
        row("写评价")
        waitRoute("review_submission")
        row("提交评价")
        waitFor("请填写评价内容")
        field("评价内容").performTextInput("模拟器练得很有用，两周拿到签证。")
        field("申请结果（如：已获签、等待中）").performTextInput("已获签")
        ui.onNodeWithContentDescription("4 星").performClick()
        app.backend.setFailing(true)
        row("提交评价")
        waitFor("网络异常，请稍后重试")
        app.backend.setFailing(false)
        row("提交评价")
        waitFor("评价已提交，感谢你的反馈！")
        val body = requests("/api/v2/whv/reviews").last()["body"].toString()
        assertTrue(body, body.contains("两周拿到签证") && body.contains("\"rating\":4") && body.contains("已获签"))
        assertEquals(2, requests("/api/v2/whv/reviews").size)
    }

    @Test
    fun membershipPurchaseNeedsLoginIsAnsweredUnpaidAndBackRefreshes() {
        openProfile()
        ui.onNodeWithText("会员中心").performClick()
        waitRoute("membership")
        listOf("基础版 · 月度会员", "基础版 · 终身会员", "黄金版 · 月度会员", "黄金版 · 终身会员")
            .forEach { ui.onNodeWithText(it).assertExists() }
        row("立即开通")
        waitRoute("login")
        back()
        waitRoute("membership")
        app.logIn(phone)
        waitRoute("membership")
        row("立即开通")
        waitFor("支付未完成")
        ui.onNodeWithText("当前未开通会员").assertExists()

        // Back asks the server again (DataLayerTest checks that the state follows its answer).
        val before = requests("/api/v2/whv/membership/status").size
        back()
        waitRoute("profile")
        // Only the request count is checked, not the screen.
        app.waitUntil(10_000) { requests("/api/v2/whv/membership/status").size > before }
    }
}
