/*
 * Drives the WHV assessment through the Compose UI under Robolectric and checks the two pure
 * helpers behind it, localFallback and buildAnswers. Each UI test runs pastLaunch, opens the
 * assessment route, answers the five steps and waits for the report title. It then reads the
 * backend's recorded requests to see what the screen sent. When the backend is set failing, the
 * report comes from localFallback instead, and the direct rule tests pin that down case by case.
 */
package com.dalmetro.app

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.ui.screens.assessment.BasicRequirement
import com.dalmetro.app.ui.screens.assessment.PassportNationality
import com.dalmetro.app.ui.screens.assessment.TargetCountry
import com.dalmetro.app.ui.screens.assessment.buildAnswers
import com.dalmetro.app.ui.screens.assessment.localFallback
import java.time.LocalDate
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssessmentTest {
    @get:Rule
    val app = AppRule(fullVersion = true)
    private val c get() = app.compose

    /**
     * Matches a clickable node carrying the label rather than any text, and scrolls first because
     * the button can sit below the visible part. The last step passes 开始评估 instead of the default.
     */
    private fun next(label: String = "下一步") = c.onNode(hasClickAction() and hasText(label)).performScrollTo().performClick()

    /** The five steps by the route: 中国大陆, the birth date, 澳大利亚, no history, funds only. */
    private fun answerSteps(birthDate: LocalDate) {
        app.pastLaunch()
        // The popup is closed only when a 关闭 node exists, since onNodeWithText throws when nothing
        // matches.
        if (c.onAllNodesWithText("关闭").fetchSemanticsNodes().isNotEmpty()) c.onNodeWithText("关闭").performClick()
        app.open("assessment")
        c.onNodeWithText("中国大陆").performClick(); next()
        // LocalDate.toString gives ISO text, for example 2000-01-02, which is what the date field
        // receives.
        c.onNode(hasSetTextAction()).performTextInput(birthDate.toString()); next()
        c.onNodeWithText("澳大利亚", substring = true).performClick(); next()
        // The history step keeps its defaults, so it is passed straight through.
        next()
        c.onNodeWithText("资金证明").performScrollTo().performClick()
        next("开始评估")
        // The report appears only after the evaluate request returns or fails, so this waits up to
        // 10 s.
        app.waitUntil(10_000) { c.onAllNodesWithText("评估报告").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun fiveStepsGetTheServersReportAndFinishingRecordsCompletion() {
        answerSteps(LocalDate.now().minusYears(25))
        // single fails unless exactly one evaluate call was recorded. Its body is parsed and the
        // nested answers object is checked.
        val answers = JSONObject(app.backend.requests().single { it["path"] == "/api/v2/whv/assessment/evaluate" }["body"] as String)
            .getJSONObject("answers")
        assertEquals("中国大陆" to "AU", answers.getString("nationality") to answers.getString("targetCountry"))
        // A birth date exactly 25 years back must give 25, not 24.
        assertEquals(25, answers.getInt("age"))
        c.onNodeWithText("基本符合，仍有待处理事项").assertExists()
        c.onNodeWithText("申请方式：先网上登记抽签，中签后递交签证申请").performScrollTo() // only the server sends it
        c.onNodeWithText("完成").performScrollTo().performClick()
        c.waitForIdle()
        assertEquals("home", app.navController().currentDestination?.route)
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("whv_mate_storage", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("has_completed_whv_assessment", false))
    }

    @Test
    fun failingServerLeavesTheLocalRulesReportingTheAgeBlocker() {
        app.backend.setFailing(true)
        // 35 is above the inclusive upper limit of 30, so the local rules give the age blocker.
        answerSteps(LocalDate.now().minusYears(35))
        c.onNodeWithText("暂不符合申请条件").assertExists()
        c.onNodeWithText("• 年龄 35 岁，不在 18-30 岁范围内").assertExists()
    }

    /**
     * Checks maps are keyed by requirement id, while blockers and sent answers use the titles.
     */
    private val reqs = listOf(BasicRequirement("funds", "资金证明", ""), BasicRequirement("police", "无犯罪记录证明", ""))

    /**
     * The defaults pass every local rule, so each case changes one argument from a known eligible
     * result.
     */
    private fun fallback(
        age: Int = 25, nationality: PassportNationality? = PassportNationality.MainlandChina, target: TargetCountry? = null,
        previous: Boolean = false, refused: Boolean = false, checks: Map<String, Boolean> = mapOf("funds" to true, "police" to true),
    ) = localFallback(age, nationality, target, previous, refused, checks, reqs)

    @Test
    fun localFallbackRules() {
        val clean = fallback()
        assertEquals("eligible", clean.overallEligibility)
        assertEquals(emptyList<String>(), clean.blockers)
        // With no target chosen, both countries are listed: AU needs a ballot and NZ does not.
        assertEquals(listOf("AU" to true, "NZ" to false), clean.countries!!.map { it.countryCode to it.ballotRequired })
        // Age limits are 18 and 30 inclusive.
        assertEquals(listOf("not_eligible", "eligible", "eligible", "not_eligible"),
            listOf(17, 18, 30, 31).map { fallback(age = it).overallEligibility })
        assertEquals(listOf("年龄 31 岁，不在 18-30 岁范围内"), fallback(age = 31).blockers)
        // An unlisted or missing passport and a previous WHV rule the applicant out.
        listOf(fallback(nationality = PassportNationality.Other), fallback(nationality = null), fallback(previous = true)).forEach {
            assertEquals("not_eligible", it.overallEligibility)
            assertEquals(false, it.countries!!.single { c -> c.countryCode == "AU" }.eligible)
        }
        // Refusals and unchecked requirements are blockers that leave the result conditional.
        val open = fallback(target = TargetCountry.NewZealand, refused = true, checks = mapOf("funds" to true))
        assertEquals("conditional", open.overallEligibility)
        assertEquals(listOf("有拒签记录，申请时需如实申报并附说明", "未满足：无犯罪记录证明"), open.blockers)
        assertEquals(listOf("NZ"), open.countries!!.map { it.countryCode })
        assertEquals(listOf(true, false), open.preparationChecklist!!.map { it.completed })
    }

    @Test
    fun buildAnswersSendsTypedNationalityAndHistoryOnlyWhenHeld() {
        // The typed nationality is padded with spaces to check trimming. Previous country AU with
        // count 2 is passed every time.
        fun answers(n: PassportNationality, previous: Boolean) =
            buildAnswers(n, " Germany ", LocalDate.of(2000, 1, 2), 25, null, previous, "AU", 2, false, mapOf("funds" to true), reqs)
        val other = answers(PassportNationality.Other, false)
        // For Other, the trimmed typed text is sent. With no previous WHV, the previous country
        // becomes null and the count 0 even though AU and 2 were passed.
        assertEquals(listOf("Germany", null, null, 0), listOf("nationality", "targetCountry", "previousWhvCountry", "previousWhvCount").map { other[it] })
        // Requirements go out keyed by title, and one missing from checks is sent as false.
        assertEquals(mapOf("资金证明" to true, "无犯罪记录证明" to false), other["requirements"])
        val held = answers(PassportNationality.Japan, true)
        // A listed nationality sends its Chinese label, not the typed text. With history held, the
        // country and count are kept.
        assertEquals(listOf("日本", "AU", 2), listOf("nationality", "previousWhvCountry", "previousWhvCount").map { held[it] })
    }
}
