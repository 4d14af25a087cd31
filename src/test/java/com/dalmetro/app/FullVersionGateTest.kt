/*
 * Tests the paywall in front of the cost calculator opened from home. It covers the gate's title
 * and price, leaving by back, an unpaid purchase, a restore that finds nothing, and a paid
 * purchase that lasts through an activity restart. BillingStandIn.paid sets whether the store
 * answers paid. Whether the gate is up is judged by whether the calculator's unit note, held in
 * content, is shown. AppRule is built without fullVersion here, so every test starts gated.
 */
package com.dalmetro.app

import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.billing.BillingStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The full-version gate on a gated home tool (费用计算器, listed all year round). */
@RunWith(RobolectricTestRunner::class)
class FullVersionGateTest {
    @get:Rule
    val app = AppRule()

    private val gateTitle = "费用计算器属于完整版"
    private val buy = "购买完整版 ¥30"
    private val content = "金额单位：澳元（AUD），留空按 0 计算"

    private fun openCostCalculatorFromHome() {
        app.closeStartPopup()
        // The tool sits further down home, so the scrolling list is scrolled to it before the
        // click.
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("费用计算器"))
        app.compose.onNodeWithText("费用计算器").performClick()
        app.compose.waitForIdle()
    }

    @Test
    fun gatedToolShowsGateWithTitleAndPriceAndBackLeaves() {
        app.pastLaunch()
        openCostCalculatorFromHome()
        // The gate appears on the tool's own route rather than on a separate destination.
        assertEquals("cost_calculator", app.navController().currentDestination?.route)
        app.compose.onNodeWithText(gateTitle).assertExists()
        app.compose.onNodeWithText(buy).assertExists()
        app.compose.onNodeWithText(content).assertDoesNotExist()

        app.compose.onNodeWithText("返回").performClick()
        app.compose.waitForIdle()
        assertEquals("home", app.navController().currentDestination?.route)
        app.compose.onNodeWithText(gateTitle).assertDoesNotExist()
    }

    @Test
    fun unpaidPurchaseKeepsGateWithFailureMessage() {
        app.pastLaunch()
        openCostCalculatorFromHome()
        app.compose.onNodeWithText(buy).performClick()
        app.compose.waitForIdle()
        app.compose.onNodeWithText("购买未完成，可稍后重试").assertExists()
        app.compose.onNodeWithText(gateTitle).assertExists()
        app.compose.onNodeWithText(buy).assertExists()
        app.compose.onNodeWithText(content).assertDoesNotExist()
        // The service's flag stays false after the failed purchase.
        assertFalse(app.fullVersionService().hasFullVersion.value)
    }

    @Test
    fun restoreFindingNothingKeepsGate() {
        app.pastLaunch()
        openCostCalculatorFromHome()
        app.compose.onNodeWithText("恢复购买").performClick()
        app.compose.waitForIdle()
        app.compose.onNodeWithText("未找到可恢复的购买").assertExists()
        app.compose.onNodeWithText(gateTitle).assertExists()
        // One second of test clock later, the restore button is still offered.
        app.compose.mainClock.advanceTimeBy(1_000)
        app.compose.onNodeWithText("恢复购买").assertExists()
        app.compose.onNodeWithText(content).assertDoesNotExist()
    }

    @Test
    fun paidPurchaseOpensContentAtOnceAndSurvivesRestart() {
        app.pastLaunch()
        openCostCalculatorFromHome()
        BillingStandIn.paid = true
        app.compose.onNodeWithText(buy).performClick()
        app.compose.waitForIdle()
        app.compose.onNodeWithText(content).assertExists()
        app.compose.onNodeWithText(gateTitle).assertDoesNotExist()

        // Restart: the store no longer answers paid, the activity is built anew, and the unlock
        // must come from what the app stored.
        BillingStandIn.paid = false
        // recreate builds the activity again, so pastLaunch must run again to get past the launch
        // screen.
        app.compose.activityRule.scenario.recreate()
        app.pastLaunch()
        app.compose.onNodeWithText(content).assertExists()
        app.compose.onNodeWithText(gateTitle).assertDoesNotExist()
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("full_version", Context.MODE_PRIVATE)
        // The unlock after restart matches has_full_version in the full_version preferences.
        assertTrue(prefs.getBoolean("has_full_version", false))
    }
}
