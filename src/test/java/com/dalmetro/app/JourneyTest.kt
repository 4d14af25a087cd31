/*
 * Drives the journey checklist through the whole app under Robolectric. Each tick should show in
 * the progress count, be saved in the journey DataStore under one string-set key, and reach the
 * stub backend as a POST to the progress endpoint. Each test starts from an empty stored set, gets
 * past launch and opens the journey tab. It then waits for text or stored values before asserting,
 * because saves and network calls finish off the main thread. The cases are local ticks behind
 * confirm dialogs, server ticks merged into stored ones at start, and ticking while the backend
 * fails.
 */
package com.dalmetro.app

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.data.journeyDataStore
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JourneyTest {
    @get:Rule
    val app = AppRule()

    private val ctx get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The set holds task ids such as au.pre.immi. stored() reads this key, so the name has to
     * match the one the journey store writes.
     */
    private val key = stringSetPreferencesKey("journey_checks_v1")
    /**
     * These are task titles as they appear on rows. On an empty store, immi is also the first next
     * step.
     */
    private val immi = "注册 ImmiAccount 并完成邮箱验证"
    private val rule = "确认 2026-27 Ballot 登记规则与时间"
    private val submit = "抽中后 28 天内提交正式申请"

    // The DataStore delegate keeps one instance for the whole run, so each test starts from no ticks.
    @Before
    fun clearTicks() = store(emptySet())

    private fun store(ids: Set<String>) = runBlocking<Unit> { ctx.journeyDataStore.edit { it[key] = ids } }
    private fun stored() = runBlocking { ctx.journeyDataStore.data.first()[key].orEmpty() }
    /**
     * Keeps only the progress uploads from the stub's recorded requests. Each entry is a map whose
     * body is read as a String below.
     */
    private fun posts() = app.backend.requests().filter { it["method"] == "POST" && it["path"] == "/api/v2/whv/journey/progress" }

    /** Waits for work off the main thread (DataStore, the stub), letting the main looper run between checks. */
    private fun until(condition: () -> Boolean) = app.waitUntil(5_000, condition)
    /**
     * Succeeds once any node shows the text, so it can wait on counts that change only after an
     * async save.
     */
    private fun waitFor(text: String) = until { app.compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Pass popup=false when no start popup is expected and there is nothing to close.
     */
    private fun openJourney(popup: Boolean = true) {
        if (popup) app.closeStartPopup()
        app.compose.onNodeWithText("行程").performClick()
    }

    private fun tick(title: String) = app.tickTask(title)

    @Test
    fun tickTasksFollowProgressAndSyncToServer() {
        app.pastLaunch()
        openJourney()
        // The count starts at 0 of the AU catalog's 17 tasks because clearTicks emptied the store.
        waitFor("0 / 17 完成")
        app.compose.onAllNodesWithText(immi).assertCountEquals(2) // next step and its row
        tick(immi) // its trap message is shown before it counts
        app.compose.onNodeWithText("不要等到 Ballot 开放当天才注册，提前完成验证。").assertExists()
        app.compose.onNodeWithText("已了解风险，标记完成").performClick()
        waitFor("1 / 17 完成")
        app.compose.onAllNodesWithText(immi).assertCountEquals(1) // the next step moved on
        app.compose.onAllNodesWithText(rule).assertCountEquals(2)
        // It waits for both the JSON upload carrying the ticked id and the stored set. Together
        // they show that the server sync and the local save each happened.
        until { posts().any { "\"au.pre.immi\"" in (it["body"] as String) } }
        until { stored() == setOf("au.pre.immi") }

        // Open hard prerequisites are named first; cancel leaves the task, confirm ticks it.
        tick(submit)
        // Uses a substring match because the two open prerequisites are named inside a longer
        // sentence.
        app.compose.onNodeWithText("还缺「考出英语成绩（雅思 4.5 / PTE 30 等）」「学历 / 成绩单公证认证」", substring = true).assertExists()
        app.compose.onNodeWithText("取消").performClick()
        app.compose.onNodeWithText("1 / 17 完成").assertExists()
        tick(submit)
        app.compose.onNodeWithText("已了解风险，标记完成").performClick()
        waitFor("2 / 17 完成")
        until { stored() == setOf("au.pre.immi", "au.doc.submit") }

        // NZ has its own catalog, where AU ticks do not count.
        app.compose.onNodeWithText("新西兰").performScrollTo().performClick()
        // The NZ catalog has 13 tasks. The two stored AU ids do not count toward it.
        waitFor("0 / 13 完成")
        app.compose.onNodeWithText("澳大利亚").performClick()
        waitFor("2 / 17 完成")
    }

    @Test
    fun startAddsServerTicksToStoredOnes() {
        app.pastLaunch()
        // Reads the device id the app sends as X-Device-Id, creating it if absent, so the progress
        // posted below is filed under this device.
        val prefs = ctx.getSharedPreferences("whv_mate_storage", Context.MODE_PRIVATE)
        val device = prefs.getString("whv_visitor_id", null)
            ?: "journey-device".also { prefs.edit().putString("whv_visitor_id", it).commit() }
        (URL(app.backend.baseUrl() + "api/v2/whv/journey/progress").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("X-Device-Id", device)
            // The server now holds au.pre.rule and the store holds au.pre.immi. The count of 2
            // after opening shows the two sets were joined.
            outputStream.use { it.write("""{"completedIds":["au.pre.rule"],"country":"au"}""".toByteArray()) }
            inputStream.use { it.readBytes() }
        }
        // This is written after the POST and before the journey opens, so the merge happens when
        // the journey first pulls.
        store(setOf("au.pre.immi"))
        openJourney()
        waitFor("2 / 17 完成")
        until { stored() == setOf("au.pre.immi", "au.pre.rule") }
    }

    @Test
    fun failingServerKeepsStoredTicksAndTicking() {
        store(setOf("au.pre.immi"))
        // The backend is set to fail before launch, so the very first pull already fails.
        app.backend.setFailing(true)
        app.pastLaunch()
        openJourney(popup = false) // the operations popup comes from the server
        until { app.backend.requests().any { it["method"] == "GET" && it["path"] == "/api/v2/whv/journey/progress" } }
        waitFor("勾选会自动保存并同步到云端") // the pull is over
        // The stored tick is still counted after the failed pull.
        app.compose.onNodeWithText("1 / 17 完成").assertExists()
        tick(rule)
        waitFor("2 / 17 完成")
        // A tick made while offline still grows the local set, and an upload is still attempted.
        until { stored() == setOf("au.pre.immi", "au.pre.rule") && posts().isNotEmpty() }
    }
}
