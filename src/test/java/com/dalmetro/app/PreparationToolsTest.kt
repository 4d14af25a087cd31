/*
 * Exercises two full-version preparation screens, the document checklist and the landing guide, by
 * opening their routes directly after launch and asserting on the counters they render. setStatus
 * finds a document's status button by its position on screen, then picks the wanted status from
 * the menu that opens. Each change is checked against the missing / preparing / ready summary. The
 * landing test ticks a task, dials an emergency number and switches country, showing that each
 * country keeps its own ticks and numbers.
 */
package com.dalmetro.app

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreparationToolsTest {
    @get:Rule
    val app = AppRule(fullVersion = true)

    /**
     * Scrolls until a row with the text exists, so that off-screen rows can be queried. Exactly
     * one node may carry a scroll-to-node action, or onNode fails.
     */
    private fun scrollTo(text: String) = app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    private fun start() {
        app.pastLaunch()
        app.closeStartPopup()
    }

    /** Opens the status menu beside a document's title and picks [to] (the menu item is the last match). */
    private fun setStatus(title: String, to: String) {
        scrollTo(title)
        val t = app.compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot
        val buttons = app.compose.onAllNodes(hasClickAction())
        // Picks the first clickable node that starts at or right of the title's right edge and
        // whose vertical span overlaps the title's, which is the button on the same row. If there
        // is no match, i is -1 and the lookup below fails.
        val i = buttons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= t.right && it.boundsInRoot.top < t.bottom && it.boundsInRoot.bottom > t.top }
        buttons[i].performClick()
        app.compose.onAllNodesWithText(to).let { it[it.fetchSemanticsNodes().lastIndex] }.performClick()
        app.compose.waitForIdle()
    }

    @Test
    fun documentStatusesSetThroughMenusDriveTheCounts() {
        start()
        app.open("document_prep") // the home page offers it only in some ballot phases
        app.compose.onNodeWithText("已就绪 0/10").assertExists()
        // All ten documents start as missing.
        app.compose.onNodeWithText("缺失 10 · 准备中 0 · 已就绪 0").assertExists()

        setStatus("护照（有效期覆盖整个签证期）", "已就绪")
        setStatus("身份证正反面扫描件", "准备中")
        // Two of the ten have changed, one to ready and one to preparing, which leaves 8 missing.
        app.compose.onNodeWithText("缺失 8 · 准备中 1 · 已就绪 1").assertExists()

        setStatus("身份证正反面扫描件", "缺失")
        // Setting a document back to missing moves it out of preparing, so the preparing count
        // drops back to 0.
        app.compose.onNodeWithText("缺失 9 · 准备中 0 · 已就绪 1").assertExists()

        // An optional document counts as ready but not toward the required ones.
        setStatus("无犯罪记录证明", "已就绪")
        scrollTo("已就绪 2/10")
        // Overall ready is 2/10 but required ready is still 1/6, so the optional document is not
        // one of the six required ones.
        app.compose.onNodeWithText("必需材料已就绪 1/6").assertExists()
    }

    @Test
    fun landingTasksNumbersAndAlertsPerCountry() {
        start()
        app.open("landing_survival") // the home page offers it only in some ballot phases
        app.compose.onNodeWithText("落地生存指南").assertExists()
        app.compose.onNodeWithText("0/7").assertExists()

        app.compose.onNodeWithText("买本地电话卡").performClick()
        app.compose.onNodeWithText("1/7").assertExists()
        scrollTo("000")
        app.compose.onNodeWithText("000").performClick()
        val dial = shadowOf(app.compose.activity).nextStartedActivity
        // Pairs the action with the data so one assertion checks both. The number is passed on as
        // a tel: URI.
        assertEquals(Intent.ACTION_DIAL to "tel:000", dial.action to dial.dataString)
        scrollTo("租房押金骗局")

        // NZ keeps its own ticks and numbers.
        scrollTo("新西兰")
        app.compose.onNodeWithText("新西兰").performClick()
        app.compose.onNodeWithText("0/7").assertExists()
        scrollTo("111")
        scrollTo("澳大利亚")
        app.compose.onNodeWithText("澳大利亚").performClick()
        app.compose.onNodeWithText("1/7").assertExists()
    }
}
