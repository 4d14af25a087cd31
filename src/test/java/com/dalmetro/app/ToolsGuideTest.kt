/*
 * Robolectric UI tests for the tool screens reached from the home tab, with AppRule(fullVersion =
 * true). Each UI test starts in openFromHome, which passes the launch, closes the start popup,
 * scrolls to a tool row, taps it and checks the route. The cost tests read the shown total after
 * each field edit and also call costTotal directly, and the emergency test reads the dial intent
 * that Robolectric records.
 */
package com.dalmetro.app

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dalmetro.app.ui.screens.cost.costTotal
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsGuideTest {
    @get:Rule val app = AppRule(fullVersion = true)
    private val c get() = app.compose

    /** From the home tab's tool rows, as a user gets there. */
    private fun openFromHome(row: String, route: String) {
        app.pastLaunch()
        app.closeStartPopup()
        // onNode needs exactly one scrollable node here, and scrolling to the row first lets rows
        // below the fold take the click.
        c.onNode(hasScrollAction()).performScrollToNode(hasText(row))
        c.onNodeWithText(row).performClick()
        c.waitForIdle()
        assertEquals(route, app.navController().currentDestination?.route)
    }

    /**
     * The whole text must match, so a total is written as shown, e.g. 5695 + 1200.50 gives 6895.5,
     * not 6895.50.
     */
    private fun total(text: String) = c.onNodeWithText("合计：AUD $text").performScrollTo()
    /**
     * Requiring a text input action picks the field with this label, not a caption with the same
     * words.
     */
    private fun field(label: String) = c.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun guideSwitchesCountryAndGoesBack() {
        openFromHome("申请攻略", "guide")
        c.onNodeWithText("1. 确认资格").assertExists()
        c.onNodeWithText("年满 18 至 30 周岁，持中国护照，完成至少两年高等教育，英语达到雅思 4.5 或同等水平。").assertExists()
        c.onNodeWithText("新西兰").performClick()
        c.onNode(hasScrollAction()).performScrollToNode(hasText("3. 注册 RealMe"))
        c.onNodeWithText("在线申请用 RealMe 账号登录，开放日前注册并登录测试。").assertExists()
        c.onNodeWithContentDescription("返回").performClick()
        c.waitForIdle()
        assertEquals("home", app.navController().currentDestination?.route)
    }

    @Test
    fun costTotalFollowsEveryFieldAndClearedCountsZero() {
        openFromHome("费用计算器", "cost_calculator")
        total("5695") // ballot 25 + visa 670 + funds 5000
        field("机票").performTextInput("1200.50")
        total("6895.5")
        field("签证费").performTextClearance()
        // Clearing the visa fee drops its 670, so 6895.5 − 670 = 6225.5 and an empty field counts
        // as zero.
        total("6225.5")
        field("保险").performScrollTo().performTextInput("abc")
        // Non-numeric input leaves the total unchanged.
        total("6225.5")
        field("首月生活费").performScrollTo().performTextInput("300")
        total("6525.5")
    }

    @Test
    fun costSumTreatsEmptyAndNonNumericAsZero() {
        assertEquals("0", costTotal(emptyList()).toPlainString())
        // 1.10 + 2.2 = 3.30, keeping two decimals, and the padded " 2.2 " still counts, while "",
        // "abc", "1,200" and "." each add zero.
        assertEquals("3.30", costTotal(listOf("1.10", " 2.2 ", "", "abc", "1,200", ".")).toPlainString())
    }

    @Test
    fun emergencyTapDialsItsNumber() {
        openFromHome("紧急求助", "emergency")
        c.onNodeWithText("000").performClick()
        val dial = shadowOf(c.activity).nextStartedActivity
        // The tap starts a dial intent for tel:000, which Robolectric keeps as the next started
        // activity.
        assertEquals(Intent.ACTION_DIAL to "tel:000", dial.action to dial.dataString)
    }
}
