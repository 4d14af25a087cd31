/*
 * Tests the 88-day calculator: adding, editing, sharing, persisting and deleting work periods, and
 * the totals toward the second or third visa. Periods are stored as Gson JSON under
 * whv_day_calc_periods_v1 in the whv_mate_storage preferences. The second test writes that key
 * before launch so the screen loads it. Day counts include both the start and end dates, so the
 * 10th to the 19th counts as 10 days.
 */
package com.dalmetro.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.ui.screens.daycalculator.WorkIndustry
import com.dalmetro.app.ui.screens.daycalculator.WorkPeriod
import com.google.gson.Gson
import java.time.LocalDate
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DayCalculatorTest {
    @get:Rule
    val app = AppRule(fullVersion = true)

    // The home page offers the calculator only in some ballot phases, so it is opened by its route.
    private fun openCalculator() {
        app.open("day_calculator")
        app.compose.onNodeWithText("天数计算器").assertExists()
    }

    private fun see(text: String) {
        // The text may lie below the visible part of the scrolling column, so it is scrolled to
        // first; performScrollToNode fails if the text is absent.
        app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        app.compose.onNodeWithText(text).assertExists()
    }

    /**
     * Clearing before typing keeps an edited value from being appended to the old one.
     */
    private fun field(label: String, value: String) = app.compose.onNode(hasSetTextAction() and hasText(label))
        .run { performTextClearance(); performTextInput(value) }

    @Test
    fun addEditShareKeepAndDeletePeriods() {
        app.pastLaunch()
        openCalculator()
        // With no periods yet, the full 88 days remain.
        see("距离二签还差 88 天")

        app.compose.onNodeWithText("添加").performClick()
        field("雇主", "Sunny Farm")
        field("开始日期", "2025-01-10")
        field("结束日期", "2025-01-01")
        // An end date before the start shows an error and disables saving.
        app.compose.onNodeWithText("结束日期不能早于开始日期").assertExists()
        app.compose.onNodeWithText("保存").assertIsNotEnabled()
        field("结束日期", "2025-01-19")
        app.compose.onNodeWithText("保存").performClick()
        // The 10th to the 19th inclusive is 10 days, so 88 − 10 = 78.
        see("距离二签还差 78 天")
        see("Sunny Farm")
        app.compose.onAllNodesWithText("10 天").assertCountEquals(2) // the row and the industry breakdown

        app.compose.onNodeWithText("Sunny Farm").performClick()
        // Moving the end to the 28th gives 19 days, so 88 − 19 = 69.
        field("结束日期", "2025-01-28")
        app.compose.onNodeWithText("保存").performClick()
        see("距离二签还差 69 天")
        see("共 1 条工作记录")

        app.compose.onNodeWithContentDescription("导出对账单").performClick()
        @Suppress("DEPRECATION")
        val text = shadowOf(app.compose.activity).nextStartedActivity
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text lists each period with its inclusive day count and ends with the total and the
        // remainder.
        assertTrue(text, "1. Sunny Farm\n   2025-01-10 至 2025-01-28，19 天" in text && text.endsWith("累计：19 / 88 天\n还差 69 天"))

        // Leaving drops the screen's view model; coming back reads the saved periods.
        app.compose.onNodeWithContentDescription("返回").performClick()
        openCalculator()
        see("Sunny Farm")
        app.compose.onNodeWithContentDescription("删除").performClick()
        see("共 0 条工作记录")
    }

    @Test
    fun daysCountBothEndsTowardTheChosenTarget() {
        fun period(place: String, from: String, to: String, industry: WorkIndustry) = WorkPeriod(
            employer = "E", location = place, industry = industry,
            startEpochDay = LocalDate.parse(from).toEpochDay(), endEpochDay = LocalDate.parse(to).toEpochDay(),
        )
        val saved = listOf(
            period("Bundaberg", "2024-02-01", "2024-03-31", WorkIndustry.Agriculture), // leap February: 60 days
            period("Perth", "2024-04-01", "2024-04-28", WorkIndustry.Construction), // 28 days
            period("Darwin", "2024-05-10", "2024-05-01", WorkIndustry.Tourism), // end before start: 0 days
        )
        // commit writes synchronously, so the periods are stored before launch reads them.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("whv_mate_storage", Context.MODE_PRIVATE)
            .edit().putString("whv_day_calc_periods_v1", Gson().toJson(saved)).commit()
        app.pastLaunch()
        openCalculator()

        // 60 + 28 + 0 = 88, exactly the target.
        see("已满足二签的天数要求") // 88 of 88
        // Breakdown rows; an industry without days is left out (period rows read "place · industry").
        see("农牧")
        see("建筑")
        app.compose.onAllNodesWithText("旅游/酒店").assertCountEquals(0)
        // The Darwin row still shows its 0 days even though its industry has no breakdown row.
        see("0 天")

        app.compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("三签 (179天)"))
        app.compose.onNodeWithText("三签 (179天)").performClick()
        // The third visa needs 179 days: 179 − 88 = 91.
        see("距离三签还差 91 天")
    }
}
