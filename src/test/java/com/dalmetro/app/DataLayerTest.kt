/*
 * Checks the headers and membership handling of the app's network calls by reading what the
 * backend recorded. appRequests drops the registration that AppRule.logIn makes on its own
 * connection. It recognises that request by its missing X-App-Id, so only the app's traffic is
 * checked. The tests cover the shared headers on every request, the bearer token added after login
 * and gone after logout, and membership that follows the server on each sync. They also check that
 * membership keeps its cached value when the server fails or answers success:false.
 */
package com.dalmetro.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.RobolectricTestRunner

/** ApiService, WHVNetworkService, AuthService and MembershipService as the app uses them, against the stub. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val app = AppRule()

    private val phone = "13800000001"
    /**
     * Product id given as the membership plan; the profile shows it as 黄金版 · 月度会员.
     */
    private val gold = "com.minglong.dalmetro.subscription.gold_monthly"

    @Suppress("UNCHECKED_CAST")
    private fun headers(r: Map<String, Any>) = r["headers"] as Map<String, String>

    /** The app's requests (AppRule.logIn registers over a plain connection of its own). */
    private fun appRequests() = app.backend.requests()
        .filterNot { it["path"] == "/api/v2/auth/register" && headers(it)["X-App-Id"] == null }

    private fun statusRequests() = appRequests().filter { it["path"] == "/api/v2/whv/membership/status" }

    private fun waitForText(text: String, substring: Boolean = false) = app.waitUntil(5_000) {
        app.compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** The operations popup of the start, when it is still up. */
    private fun closePopup() {
        if (app.compose.onAllNodesWithText("关闭").fetchSemanticsNodes().isNotEmpty()) {
            app.compose.onNodeWithText("关闭").performClick()
        }
    }

    @Test
    fun everyRequestCarriesAppAndDeviceHeadersButNoLicence() {
        app.pastLaunch()
        // Waiting for activate means the startup requests have been recorded before they are
        // checked.
        app.waitUntil(5_000) { appRequests().any { it["path"] == "/api/android/unlock/activate" } }
        closePopup()
        app.compose.onNodeWithText("社区").performClick()
        app.waitUntil(5_000) { appRequests().any { it["path"] == "/api/v2/whv/community/posts" } }

        val all = appRequests()
        assertTrue(all.any { it["path"] == "/api/v2/whv/config" })
        // Exactly one distinct value, and a non-blank one, means every request sent the same
        // device id.
        val deviceIds = all.map { headers(it)["X-Device-Id"] }.toSet()
        assertEquals(1, deviceIds.size)
        assertFalse(deviceIds.single().isNullOrBlank())
        all.forEach {
            // The path is the assertion message, so a failure names the request that broke the
            // rule.
            assertEquals("${it["path"]}", "whv", headers(it)["X-App-Id"])
            assertNull("${it["path"]}", headers(it)["X-Device-License"])
        }
    }

    @Test
    fun logInSendsBearerTokenAndLogOutDropsIt() {
        app.pastLaunch()
        app.logIn(phone)
        // The login request itself carries no token; only calls made after it do.
        val afterLogin = appRequests().dropWhile { it["path"] != "/api/v2/auth/login" }
        assertNull(headers(afterLogin.first())["Authorization"])
        app.waitUntil(5_000) { statusRequests().any { headers(it)["Authorization"] != null } }
        val bearer = headers(statusRequests().last { headers(it)["Authorization"] != null })["Authorization"]!!
        // The token is a UUID of 36 lowercase hex digits and hyphens, for example Bearer
        // 123e4567-e89b-12d3-a456-426614174000.
        assertTrue(bearer, Regex("Bearer [0-9a-f-]{36}").matches(bearer))

        app.open("settings")
        // The count before logout lets the wait below see the status call that logout triggers.
        val before = statusRequests().size
        app.compose.onNodeWithText("退出登录").performClick()
        waitForText("登录 / 注册")
        app.compose.onNodeWithText("退出登录").assertDoesNotExist()
        app.waitUntil(5_000) { statusRequests().size > before }
        // The last status call, made after logout, has no Authorization header.
        assertNull(headers(statusRequests().last())["Authorization"])
    }

    @Test
    fun membershipFollowsServerAfterSync() {
        // Expiry 30 days ahead: 30 × 86_400_000 = 2_592_000_000 ms added to now.
        app.backend.setMembership(phone, System.currentTimeMillis() + 30L * 86_400_000, gold)
        app.pastLaunch()
        app.logIn(phone)
        app.open("membership")
        waitForText("会员已开通")

        // A null expiry and product clear the membership on the server.
        app.backend.setMembership(phone, null, null)
        app.compose.onNodeWithContentDescription("返回").performClick() // back syncs again
        app.open("membership")
        waitForText("当前未开通会员")
    }

    @Test
    fun syncKeepsCachedMembershipWhenServerFailsOrRefuses() {
        app.backend.setMembership(phone, System.currentTimeMillis() + 30L * 86_400_000, gold)
        app.pastLaunch()
        app.logIn(phone)
        // The token is kept so the account can be deleted directly later.
        val token = headers(statusRequests().last { headers(it)["Authorization"] != null })["Authorization"]!!
        closePopup()

        // Failing: logging in again syncs membership before the login page closes; that sync fails.
        app.backend.setFailing(true)
        val before = statusRequests().size
        app.logIn(phone)
        // The second login still made a status call, and that call failed.
        assertTrue(statusRequests().size > before)
        app.compose.onNodeWithText("我的").performClick()
        // The profile still shows the cached plan after the failed sync.
        waitForText("黄金版 · 月度会员", substring = true)
        app.backend.setFailing(false)

        // Refusing: the account is gone on the server, so the status call answers success:false.
        val conn = URL(app.backend.baseUrl() + "api/v2/auth/delete").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Authorization", token)
        conn.doOutput = true
        conn.outputStream.use { it.write("{}".toByteArray()) }
        conn.inputStream.use { it.readBytes() }
        val refusedFrom = statusRequests().size
        app.open("membership")
        app.compose.onNodeWithContentDescription("返回").performClick() // back syncs again
        app.waitUntil(5_000) { statusRequests().size > refusedFrom }
        app.open("membership")
        // After the refused sync, the membership screen still shows it as open.
        app.compose.onNodeWithText("会员已开通").assertExists()
        app.compose.onNodeWithContentDescription("返回").performClick() // to the profile page
        waitForText("黄金版 · 月度会员", substring = true)
    }
}
