/*
 * Tests the app shell: onboarding, the tab bar and which routes hide it, the release-notes and
 * operations popups, event-bus navigation, the subscription promo and the assistant overlay. A
 * custom rule builds a fresh AppRule for each test and picks first-run or repeat-run state from
 * the test's name. It also writes preferences before the app starts. Popup and release-notes rules
 * are checked two ways: through the UI with a controlled clock, and directly on view models
 * created outside the activity's store. The stub backend's failing switch and a reflective edit of
 * its popup data change what the server returns.
 */
package com.dalmetro.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.ui.navigation.AppRoute
import com.dalmetro.app.ui.navigation.WhvTab
import com.dalmetro.app.ui.viewmodel.AdPopupViewModel
import com.dalmetro.app.ui.viewmodel.ReleaseNotesViewModel
import com.dalmetro.app.util.AppEvent
import com.dalmetro.app.util.AppEventBus
import com.dalmetro.stub.backend.StubBackend
import com.google.gson.JsonObject
import kotlinx.coroutines.test.runTest
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    lateinit var app: AppRule

    /** AppRule per test: a first run for the onboarding test; a second start with the popup closed before for the notes. */
    @get:Rule
    val rule = TestRule { base, d ->
        app = AppRule(seenOnboarding = d.methodName != "onboarding")
        // The preference writes below run before launched is evaluated, so they are in place
        // before AppRule sets up and starts the app.
        val launched = app.apply(base, d)
        object : Statement() {
            override fun evaluate() {
                // The dismissed id matches the stub's popup id popup-community-1.
                if (d.methodName == "releaseNotes") prefs().edit().putString("release_notes_has_launched_before", "1")
                    .putString("ad_popup_dismissed_id", "popup-community-1").commit()
                launched.evaluate()
            }
        }
    }

    private val c get() = app.compose
    private fun prefs() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("whv_mate_storage", 0)
    private fun route() = app.navController().currentDestination?.route
    private fun shown(text: String) = c.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Matches only nodes with the Tab role, so page text that repeats a tab title is not picked.
     */
    private fun tab(title: String) = hasText(title) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
    private fun button(text: String) = hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    private fun requested(path: String) = app.backend.requests().any { it["path"] == path }
    /**
     * Leaves the home screen free of the community popup and asserts that it is gone.
     */
    private fun startPastPopup() {
        app.pastLaunch()
        app.waitUntil(5_000) { shown("打工度假社区上线") }
        c.onNodeWithText("关闭").performClick()
        assertFalse(shown("打工度假社区上线"))
    }
    /** A view model as a new start gets it, from the app's own Hilt factory. */
    private inline fun <reified T : ViewModel> freshVm(): T = c.activity.let {
        // Each call uses a new ViewModelStore, so no instance is shared with the activity or with
        // earlier calls. Every view model begins from its initial state, while the preferences it
        // writes carry over to the next one.
        ViewModelProvider(ViewModelStore(), it.defaultViewModelProviderFactory, it.defaultViewModelCreationExtras)[T::class.java]
    }
    /**
     * Reaches the stub's private data field by reflection and rewrites the popup's id and link in
     * place.
     */
    private fun setPopup(id: String, link: String) =
        (StubBackend::class.java.getDeclaredField("data").apply { isAccessible = true }.get(app.backend) as JsonObject)
            .getAsJsonObject("popup").run { addProperty("id", id); addProperty("link", link) }

    @Test
    fun onboarding() {
        app.pastLaunch()
        assertEquals("onboarding", route())
        c.onAllNodes(tab("首页")).assertCountEquals(0)
        // Two Next presses reach the last page, whose button finishes onboarding.
        repeat(2) { c.onNodeWithText("下一步").performClick() }
        c.onNodeWithText("开始使用").performClick()
        assertEquals("home", route())
        assertTrue(prefs().getBoolean("has_seen_onboarding", false))
        // Recreating the activity checks that the stored seen flag is read back and the app lands
        // on home, not onboarding.
        c.activityRule.scenario.recreate()
        app.pastLaunch()
        assertEquals("home", route())
    }

    @Test
    fun tabs() {
        startPastPopup()
        // Clicks from the last tab to the first, checking each tab's route and that the tab is
        // selected.
        WhvTab.entries.reversed().forEach {
            c.onNode(tab(it.title)).performClick()
            assertEquals(AppRoute.tabToRoute(it), route())
            c.onNode(tab(it.title)).assertIsSelected()
        }
        val tabRoutes = WhvTab.entries.map(AppRoute::tabToRoute)
        // For every route in the graph, the tab bar should hide exactly when the route is not a
        // tab route. Opening the route and counting the profile tab checks that the rendered shell
        // agrees. The route is the assertion message.
        app.navController().graph.map { it.route!! }.forEach { r ->
            assertEquals(r, r !in tabRoutes, AppRoute.shouldHideTabBar(r))
            app.open(r)
            c.onAllNodes(tab("我的")).assertCountEquals(if (r in tabRoutes) 1 else 0)
        }
    }

    @Test
    fun releaseNotes() {
        // The clock stands still while the notes load, so the delay counts from the time they arrived.
        c.mainClock.autoAdvance = false
        // 3,050 ms of frame time passes while the notes load. The view model is taken from the
        // activity so it is the instance the screen uses.
        c.mainClock.advanceTimeBy(3_050)
        val vm = ViewModelProvider(c.activity)[ReleaseNotesViewModel::class.java]
        app.waitUntil(5_000) { vm.payload.value != null }
        // After 1,850 more ms the notes are still hidden, and they appear 300 ms later. So the
        // delay after arrival lies between 1,850 and 2,150 ms.
        c.mainClock.advanceTimeBy(1_850)
        assertFalse(shown("新版本更新内容"))
        c.mainClock.advanceTimeBy(300)
        c.onNodeWithText("新版本更新内容").assertExists()
        c.onNodeWithText("知道了").performClick()
        c.mainClock.advanceTimeBy(100)
        assertFalse(shown("新版本更新内容"))
        // Dismissing the notes stores their signature.
        assertEquals("1.7.0-notes-1", prefs().getString("release_notes_seen_signature", null))
    }

    @Test
    fun releaseNotesRules() = runTest {
        fun vm() = freshVm<ReleaseNotesViewModel>()
        // First start: only remembered.
        assertNull(vm().apply { runPresentationOnce { false } }.autoPresent.value)
        // Even after the first start has been remembered, a true result from the lambda keeps the
        // notes from presenting.
        assertNull(vm().apply { runPresentationOnce { true } }.autoPresent.value)
        app.backend.setFailing(true)
        // With the backend failing there is nothing to present.
        assertNull(vm().apply { runPresentationOnce { false } }.autoPresent.value)
        app.backend.setFailing(false)
        // Only a later start with a working backend and a false lambda presents the notes, using
        // the stub's signature.
        vm().apply { runPresentationOnce { false } }.run {
            assertEquals("1.7.0-notes-1", autoPresent.value?.signature)
            dismissAuto()
        }
        // Once the signature is dismissed, a new instance no longer presents it.
        assertNull(vm().apply { runPresentationOnce { false } }.autoPresent.value)
    }

    @Test
    fun operationsPopup() {
        app.pastLaunch()
        // Waits for both the popup and its impression request, whose path carries the popup id.
        app.waitUntil(5_000) { shown("打工度假社区上线") && requested("/api/v2/whv/popup/popup-community-1/impression") }
        c.onNodeWithText("去社区看看").performClick()
        assertEquals("community", route())
        assertFalse(shown("打工度假社区上线"))
        // The action navigates in-app to community, closes the popup and records a click under the
        // same id.
        app.waitUntil(5_000) { requested("/api/v2/whv/popup/popup-community-1/click") }
    }

    @Test
    fun popupLinksOutsideTheApp() {
        // An https link opens outside the app with ACTION_VIEW and leaves the route on home.
        setPopup("p-web", "https://example.com/offer")
        app.pastLaunch()
        app.waitUntil(5_000) { shown("去社区看看") }
        c.onNodeWithText("去社区看看").performClick()
        val intent = shadowOf(c.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/offer", intent.dataString)
        assertEquals("home", route())
        // A link to an unknown in-app route only closes the popup: there is no navigation and no
        // started activity. The recreate makes the next start fetch this data.
        setPopup("p-unknown", "dalmetro://app/nowhere")
        c.activityRule.scenario.recreate()
        app.pastLaunch()
        app.waitUntil(5_000) { shown("去社区看看") }
        c.onNodeWithText("去社区看看").performClick()
        assertFalse(shown("去社区看看"))
        assertEquals("home", route())
        assertNull(shadowOf(c.activity).nextStartedActivity)
    }

    @Test
    fun popupRules() = runTest {
        fun vm() = freshVm<AdPopupViewModel>()
        // A true first lambda gives no popup, and a failing backend gives none either. Otherwise
        // the stub's popup shows until dismiss, after which a new instance gets none.
        assertNull(vm().apply { displayEffects({ true }, { false }) }.popup.value)
        app.backend.setFailing(true)
        assertNull(vm().apply { displayEffects({ false }, { false }) }.popup.value)
        app.backend.setFailing(false)
        vm().apply { displayEffects({ false }, { false }) }.run {
            assertEquals("popup-community-1", popup.value?.id)
            dismiss()
            assertNull(popup.value)
        }
        assertNull(vm().apply { displayEffects({ false }, { false }) }.popup.value)
    }

    @Test
    fun appEvents() {
        startPastPopup()
        // Waits for idle after each post so the navigation the event triggers is done before the
        // route is read.
        fun post(e: AppEvent) { AppEventBus.post(e); c.waitForIdle() }
        post(AppEvent.PaymentSuccess)
        assertEquals("membership", route())
        post(AppEvent.ShowLoginDialog)
        assertEquals("login", route())
        post(AppEvent.DebugShowPaywall)
        assertEquals("membership", route())
        // ShowLoginDialog first moves to login. Then each button of the upgrade popup closes it
        // and leads to membership.
        listOf("立即查看", "稍后再看").forEach {
            post(AppEvent.ShowLoginDialog)
            post(AppEvent.DebugShowUpgradePopup)
            c.onNodeWithText(it).performClick()
            assertFalse(shown("会员权益升级"))
            assertEquals("membership", route())
        }
    }

    @Test
    fun subscriptionPromo() {
        // The promo, up from the start, holds the operations popup back until it is left.
        c.waitForIdle()
        // Posted before launch finishes, the promo comes first. The popup is requested but stays
        // hidden a second later, and it appears only after Back leaves the promo.
        AppEventBus.post(AppEvent.DebugShowSubscriptionPromo)
        app.pastLaunch()
        app.waitUntil(5_000) { requested("/api/v2/whv/popup") }
        c.mainClock.advanceTimeBy(1_000)
        assertFalse(shown("打工度假社区上线"))
        c.onNodeWithContentDescription("返回").performClick()
        assertFalse(shown("基础版 · 月度会员"))
        app.waitUntil(5_000) { shown("打工度假社区上线") }
        c.onNodeWithText("关闭").performClick()
        assertEquals("home", route())
        // Tapping the plan closes the promo without navigating, so home content stays on screen.
        AppEventBus.post(AppEvent.DebugShowSubscriptionPromo)
        c.onNodeWithText("基础版 · 月度会员").performClick()
        assertFalse(shown("基础版 · 月度会员"))
        assertEquals("home", route())
        c.onNodeWithText("下一步行动").assertExists()
    }

    @Test
    fun assistantOverlay() {
        startPastPopup()
        // Pairs each assistant entry with the route it must open. The overlay is reopened before
        // every entry.
        listOf("材料清单" to "document_prep", "AI 工具" to "ai_tools", "抢签模拟" to "simulator", "社区" to "community",
            "行程" to "journey", "我的" to "profile", "首页" to "home").forEach { (entry, r) ->
            c.onNodeWithText("助手").performClick()
            c.onNode(button(entry)).performClick()
            assertEquals(r, route())
        }
    }
}
