/*
 * Tests the home tab: the countdown hero for the chosen country, built-in data while the server
 * fails, next-action cards and tools opening their routes, the ballot guide, and the pure phase
 * and hero rules. The UI tests use the dates the backend serves. The rule test calls
 * auBallotPhaseAt and tideHeroModel with fixed millisecond times. It then hosts HomeNextActions
 * alone in the activity, driven by state holders it changes between checks. Which cards appear
 * depends on the phase, the country and the days left before the NZ opening.
 */
package com.dalmetro.app

import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dalmetro.app.ui.screens.home.AuBallotPhase.BeforeRegistration
import com.dalmetro.app.ui.screens.home.AuBallotPhase.CycleEnded
import com.dalmetro.app.ui.screens.home.AuBallotPhase.RegistrationOpen
import com.dalmetro.app.ui.screens.home.AuBallotPhase.SelectionOngoing
import com.dalmetro.app.ui.screens.home.HomeCountry
import com.dalmetro.app.ui.screens.home.HomeNextActions
import com.dalmetro.app.ui.screens.home.HomeUiState
import com.dalmetro.app.ui.screens.home.auBallotPhaseAt
import com.dalmetro.app.ui.screens.home.tideHeroModel
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * One day in milliseconds: 24 × 3_600_000.
 */
private const val DAY = 86_400_000L

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val app = AppRule(fullVersion = true)
    private val c get() = app.compose
    private fun shown(text: String) = c.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun route() = app.navController().currentDestination?.route
    private fun scrollTo(text: String) = c.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    private fun home(failing: Boolean = false) {
        app.backend.setFailing(failing)
        app.pastLaunch()
        if (!failing) app.closeStartPopup()
    }

    // Whole days to the first of the stub's dates still ahead (whv-data.json), as the hero counts them.
    /** Whether the hero shows the days to the next of these dates; once all have passed there is no countdown to check. */
    private fun showsDaysTo(vararg isoDates: String): Boolean {
        val now = System.currentTimeMillis()
        // Takes the first date after now; if every date has passed, it returns true because there
        // is no countdown to check.
        val target = isoDates.map { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.firstOrNull { it > now } ?: return true
        // Whole days come from integer division, padded to two digits: 10.5 days ahead shows 10,
        // and 3 days shows 03.
        return shown("%02d".format((target - now) / DAY))
    }

    @Test
    fun heroCountsDownToServerDatesOfSelectedCountry() {
        home()
        // The 2027-28 title comes from the server, so seeing it means the server data has loaded.
        app.waitUntil(5_000) { shown("澳洲 462 签证 2027-28") }
        app.waitUntil(2_000) { showsDaysTo("2027-09-15T09:00:00+10:00", "2027-09-29T17:00:00+10:00", "2027-11-30T23:59:00+11:00") }
        c.onNodeWithText("新西兰").performClick()
        app.waitUntil(2_000) { shown("新西兰打工度假签证") && showsDaysTo("2027-05-12T10:00:00+12:00") }
        c.onNodeWithText("名额 1000 · 先到先得").assertExists()
        c.onNodeWithText("澳洲 462 签证 2027-28").assertDoesNotExist()
        c.onNodeWithText("澳大利亚").performClick()
        app.waitUntil(2_000) { shown("澳洲 462 签证 2027-28") }
    }

    @Test
    fun builtInNewsAndDatesWhileServerFailsThenServerNews() {
        home(failing = true)
        // While the server fails, the built-in 2026-27 cycle is shown with the offline note.
        c.onNodeWithText("澳洲 462 签证 2026-27").assertExists()
        c.onNodeWithText("登记费 AUD 25 · 签证费 AUD 670 · 名额 5000（网络不可用，显示本地数据）").assertExists()
        scrollTo("AU 签证费 AUD \$670")
        app.backend.setFailing(false)
        c.onNodeWithText("模拟").performClick()
        c.onNodeWithText("首页").performClick()
        // Back on the tab, the list keeps its scroll position among the news; the stale data is fetched again.
        app.waitUntil(5_000) { shown("澳洲 462 签证抽签登记时间公布") }
        // The built-in fee item can no longer be scrolled to, because the server news replaced it.
        assertTrue("built-in news still listed", runCatching { scrollTo("AU 签证费 AUD \$670") }.isFailure)
        scrollTo("澳洲 462 签证 2027-28")
    }

    @Test
    fun nextActionCardsAndToolsOpenTheirRoutes() {
        val routes = mapOf(
            "注册 ImmiAccount" to "ballot_guide", "提交 Ballot 登记" to "ballot_guide", "定期检查 ImmiAccount" to "ballot_guide",
            "注册 RealMe" to "ballot_guide", "资料准备中心" to "document_prep", "落地准备" to "landing_survival",
            "88天计算器" to "day_calculator", "抢签模拟练习" to "simulator_entry", "再练一轮抢签" to "simulator_entry",
            "申请攻略" to "guide", "费用计算器" to "cost_calculator", "紧急求助" to "emergency",
        )
        home()
        app.waitUntil(5_000) { shown("澳洲 462 签证 2027-28") }
        // Each title is clicked and its route checked, with the title as the message. The screen
        // is then popped so the next click starts from home again.
        fun open(titles: List<String>) = titles.forEach {
            scrollTo(it)
            c.onNodeWithText(it).performClick()
            c.waitForIdle()
            assertEquals(it, routes[it], route())
            // popBackStack runs on the UI thread through runOnUiThread.
            c.runOnUiThread { app.navController().popBackStack() }
            c.waitForIdle()
        }
        // The cards shown depend on today's phase against the stub's dates.
        val au = routes.keys.filter(::shown)
        open(au)
        scrollTo("新西兰")
        c.onNodeWithText("新西兰").performClick()
        val nz = routes.keys.filter(::shown)
        // The NZ card set must differ from the AU one.
        assertNotEquals(au, nz)
        // The three tools are opened whether or not the filter found them.
        open(nz + listOf("申请攻略", "费用计算器", "紧急求助"))
    }

    @Test
    fun ballotGuideSwitchesCountryAndGoesBack() {
        home()
        app.open("ballot_guide")
        c.onNodeWithText("抢签攻略").assertExists()
        c.onNodeWithText("注册 ImmiAccount").assertExists()
        assertTrue(shown("时间：登记开放前"))
        c.onNodeWithText("注意：不要等到登记开放当天才注册，开放日网站容易拥堵").assertExists()
        c.onNodeWithText("新西兰").performClick()
        c.onNodeWithText("注册 RealMe").assertExists()
        c.onNodeWithText("提示：注册后先登录一次，确认账号可用").assertExists()
        c.onNodeWithContentDescription("返回").performClick()
        c.waitForIdle()
        assertEquals("home", route())
    }

    @Test
    fun phaseRulesDriveHeroAndNextActions() {
        // Registration runs from day 10 to day 20, selection ends at day 30, and NZ opens at day
        // 40, all counted from the epoch. dataStale marks the data as local.
        val s = HomeUiState(auRegStartMillis = 10 * DAY, auRegEndMillis = 20 * DAY, auSelectionEndMillis = 30 * DAY, nzOpenMillis = 40 * DAY, dataStale = true)
        // Each start is inclusive and each end exclusive. One ms before day 10 is before
        // registration, day 10 opens it, day 20 starts selection and day 30 ends the cycle.
        assertEquals(
            listOf(BeforeRegistration, RegistrationOpen, RegistrationOpen, SelectionOngoing, CycleEnded),
            listOf(10 * DAY - 1, 10 * DAY, 20 * DAY - 1, 20 * DAY, 30 * DAY).map { auBallotPhaseAt(it, s) },
        )
        // 2 d 3 h 4 min 5 s = 172_800_000 + 10_800_000 + 240_000 + 5_000 = 183_845_000 ms. This is
        // taken off the registration end, so the hero must count exactly that much down.
        val left = 2 * DAY + 3 * 3_600_000 + 4 * 60_000 + 5_000
        val open = tideHeroModel(HomeCountry.AU, RegistrationOpen, s, 20 * DAY - left)
        // With 2 days left, the hero is marked urgent.
        assertEquals(listOf(2, 3, 4, 5, true), listOf(open.days, open.hours, open.minutes, open.seconds, open.isUrgent))
        assertEquals("Ballot 登记进行中，距截止", open.statusLine)
        // Stale data adds the offline note to the detail line.
        assertTrue(open.detailLine!!.endsWith("（网络不可用，显示本地数据）"))
        // Once the AU cycle has ended, there is no AU countdown.
        assertNull(tideHeroModel(HomeCountry.AU, CycleEnded, s, 31 * DAY).days)
        // NZ counts toward its opening: 1 s before gives 0 whole days, and from the opening itself
        // there is no countdown.
        assertEquals(0, tideHeroModel(HomeCountry.NZ, CycleEnded, s, 40 * DAY - 1_000).days)
        assertNull(tideHeroModel(HomeCountry.NZ, CycleEnded, s, 40 * DAY).days)

        app.pastLaunch()
        // Compose states that the test flips on the UI thread to recompose the cards between
        // checks.
        val phase = mutableStateOf(BeforeRegistration)
        val country = mutableStateOf(HomeCountry.AU)
        val nzDays = mutableLongStateOf(8)
        val now = mutableStateOf(0L)
        val opened = mutableListOf<String>()
        c.runOnUiThread {
            // Replaces the app's content with the cards alone inside a LazyColumn item, so clicks
            // reach only these callbacks.
            c.activity.setContent {
                LazyColumn {
                    item {
                        HomeNextActions(phase.value, { opened += "ballot" }, { opened += "docs" }, { opened += "landing" },
                            { opened += "days" }, nzDays.longValue, { opened += "sim" }, 1_000L, country, now)
                    }
                }
            }
        }
        // Each card is clicked and must fire exactly its own callback once; the list is then
        // cleared for the next card.
        fun expect(vararg cards: Pair<String, String>) {
            c.waitForIdle()
            cards.forEach { (title, callback) ->
                c.onNodeWithText(title).performClick()
                assertEquals(title, listOf(callback), opened)
                opened.clear()
            }
        }
        expect("注册 ImmiAccount" to "ballot", "资料准备中心" to "docs")
        c.runOnUiThread { phase.value = RegistrationOpen }
        expect("提交 Ballot 登记" to "ballot")
        c.runOnUiThread { phase.value = SelectionOngoing }
        expect("定期检查 ImmiAccount" to "ballot")
        c.runOnUiThread { phase.value = CycleEnded }
        // After the cycle ends, the cards turn to landing and day counting.
        expect("落地准备" to "landing", "88天计算器" to "days")
        c.runOnUiThread { country.value = HomeCountry.NZ }
        expect("注册 RealMe" to "ballot", "抢签模拟练习" to "sim")
        // At 7 days, the practice card changes to another round.
        c.runOnUiThread { nzDays.longValue = 7 }
        expect("再练一轮抢签" to "sim", "资料准备中心" to "docs")
        // With 0 days, and now equal to the 1_000L passed in, only 落地准备 remains, and 资料准备中心 is
        // gone.
        c.runOnUiThread { nzDays.longValue = 0; now.value = 1_000L }
        expect("落地准备" to "landing")
        c.onNodeWithText("资料准备中心").assertDoesNotExist()
    }
}
