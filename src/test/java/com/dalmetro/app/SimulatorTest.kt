/*
 * Tests the visa-application simulators end to end, along with their pure rules. The UI tests
 * enter one of three cards from the simulator tab and drive the forms with a controlled clock
 * through fixed delays. They check result screens, the rank from the stub backend and the
 * completed-run counter. formRules calls the validators and submitForm directly on plain state
 * holders. localRankEstimate checks the offline rank on a view model whose API proxy throws on any
 * call.
 */
package com.dalmetro.app

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.ui.fullversion.SimulatorUsage
import com.dalmetro.app.ui.screens.simulator.AuSection
import com.dalmetro.app.ui.screens.simulator.NZ_FAMILY_NAME_CJK_ERROR
import com.dalmetro.app.ui.screens.simulator.NzPhase
import com.dalmetro.app.ui.screens.simulator.SimRank
import com.dalmetro.app.ui.screens.simulator.SimulatorViewModel
import com.dalmetro.app.ui.screens.simulator.auSectionValid
import com.dalmetro.app.ui.screens.simulator.hasCjk
import com.dalmetro.app.ui.screens.simulator.nzFormErrors
import com.dalmetro.app.ui.screens.simulator.submitForm
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SimulatorTest {
    @get:Rule
    val app = AppRule(fullVersion = true)
    private val c get() = app.compose

    private fun has(text: String, substring: Boolean = false) =
        c.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    /**
     * Completed runs as counted by SimulatorUsage. Each successful run adds one.
     */
    private fun runs() = SimulatorUsage.completedRuns(c.activity)
    private fun tick(ms: Long) = c.mainClock.advanceTimeBy(ms)
    /**
     * Scrolls the node into view before clicking, since form buttons may sit below the visible
     * area.
     */
    private fun click(text: String) = c.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Fields are found by label plus a set-text action. Clearing first makes the input replace the
     * current value instead of appending to it.
     */
    private fun type(label: String, text: String) =
        c.onNode(hasSetTextAction() and hasText(label)).performScrollTo().run { performTextClearance(); performTextInput(text) }
    /**
     * Clicks each toggleable node once by index and re-queries the list every time. Boxes that
     * started unchecked end up checked.
     */
    private fun tickAll() = c.onAllNodes(isToggleable()).fetchSemanticsNodes().indices
        .forEach { c.onAllNodes(isToggleable())[it].performScrollTo().performClick() }

    /** Past the launch screen and the start popup, on the simulator tab's entry, then card [card] entered. */
    private fun enter(card: Int) {
        app.pastLaunch()
        app.closeStartPopup()
        c.onNodeWithText("模拟").performClick()
        c.waitForIdle()
        // Cards are indexed by position among the enter buttons: 0 is NZ practice, 1 is the NZ
        // real run and 2 is AU.
        c.onAllNodesWithText("进入")[card].performScrollTo().performClick()
        c.waitForIdle()
    }

    /**
     * Fills valid NZ values. Only the family name can be changed.
     */
    private fun fillNz(family: String = "ZHANG") {
        type("姓（Family name）", family)
        type("名（Given name）", "WEI")
        type("护照号码（Passport number）", "e1234567")
        type("邮箱（Email）", "wei@example.com")
        tickAll()
    }

    @Test
    fun tabShowsEntryWhoseThreeCardsOpenTheirSimulators() {
        enter(0)
        // Each card's route with a text only its page shows. Back must return to the simulator
        // route.
        val cards = listOf("nz_simulator_practice" to "Working Holiday Visa 申请表", "nz_simulator" to "距离开放申请", "au_simulator" to "登录 ImmiAccount")
        cards.forEachIndexed { i, (route, page) ->
            if (i > 0) { c.onAllNodesWithText("进入")[i].performScrollTo().performClick(); c.waitForIdle() }
            assertEquals(route, app.navController().currentDestination?.route)
            assertTrue(page, has(page))
            c.onNodeWithContentDescription("返回").performClick()
            c.waitForIdle()
            assertEquals("simulator", app.navController().currentDestination?.route)
        }
    }

    @Test
    fun nzPracticeChecksTheFormAcceptsAGoodOneAndRefusesAPartnerApplication() {
        enter(0)
        // A CJK family name raises the inline error at once. That is the single error counted on
        // the result screen.
        type("姓（Family name）", "张")
        assertTrue(has(NZ_FAMILY_NAME_CJK_ERROR))
        fillNz()
        click("提交申请")
        assertTrue(has("正在提交申请…"))
        // 1,000 ms covers the submit delay. The rank then arrives from the stub asynchronously.
        tick(1_000)
        app.waitUntil(5_000) { has("全站排名", substring = true) }
        assertTrue(has("申请已成功提交") && has("用时：", true) && has("错误次数：1"))
        // As the only run recorded by the stub, this one ranks 1 of 1.
        assertTrue(has("全站排名：第 1 / 1 名") && runs() == 1)
        assertTrue(app.backend.requests().any { it["path"] == "/api/v2/whv/simulator/submit" && "\"nz\"" in it["body"].toString() })

        click("再来一次")
        // The first selectable option is the trap answer, which fails the run at once with its
        // reason.
        c.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected))[0].performScrollTo().performClick()
        assertTrue(has("申请失败"))
        assertTrue(has("· 陷阱：选择「是」会触发即时拒签。新西兰 WHV 不支持伴侣联合申请。"))
    }

    @Test
    fun nzRealRunsCountdownRushQueueThenFailsWhenTheFormTimesOut() {
        enter(1)
        // The countdown starts at 10 s. At 10.5 s the page shows a gateway error that refresh
        // presses get past.
        assertTrue(has("00:10"))
        tick(10_500)
        assertTrue(has("502 Bad Gateway"))
        var presses = 0
        // Presses refresh with 1.3 s between presses until the error is gone, capped at 200
        // presses. The count is checked on the result screen.
        while (has("刷新页面") && presses < 200) { click("刷新页面"); presses++; tick(1_300) }
        assertTrue(has("您已进入排队"))
        // Allows up to 60 s of queue, one second at a time, until the form appears.
        repeat(60) { if (!has("Working Holiday Visa 申请表")) tick(1_000) }
        assertTrue(has("剩余时间 5:00"))
        // At 59.5 s the 5:00 timer reads 4:0x. Another 241 s passes the 300 s limit, and the run
        // fails.
        tick(59_500)
        assertTrue(has("剩余时间 4:0", true))
        tick(241_000)
        assertTrue(has("申请失败") && has("· 超时：未能在 5 分钟内提交表单。"))
        assertTrue(has("刷新次数：$presses"))
    }

    @Test
    fun auLoginFormPaymentProcessingConfirmationAndResult() {
        enter(2)
        click("登录"); assertTrue(has("请输入用户名"))
        type("用户名（Username）", "traveller")
        click("登录"); assertTrue(has("请输入密码"))
        type("密码（Password）", "pw")
        click("登录"); assertTrue(has("请完成人机验证"))
        tickAll()
        click("登录")
        tick(1_300)
        click("新建申请：Work and Holiday (462)")
        // The AU form has four sections, and each Next validates the current one.
        type("姓（Family name）", "Li"); type("名（Given names）", "Lei"); type("出生城市（Town / city of birth）", "Chengdu")
        click("下一步")
        // Mismatched passport numbers block the step and keep the passport section on screen.
        type("护照号码（Passport number）", "E1234567"); type("再次输入护照号码（Confirm passport number）", "E1234568")
        click("下一步")
        assertTrue(has("两次输入的护照号码不一致，请核对。") && has("申请表 · 护照信息", true))
        // A lower-case copy of E1234567 lets the step go on.
        type("再次输入护照号码（Confirm passport number）", "e1234567")
        click("下一步")
        type("邮箱（Email address）", "lei@example.com"); type("手机号码（Mobile phone）", "0412 345 678")
        click("下一步")
        tickAll()
        click("提交并付款（Submit）")
        // Twelve digits with dashes fail the 13-digit minimum. Thirteen digits with spaces pass,
        // so separators are not counted.
        type("卡号（Card number）", "4111-1111-1111")
        click("确认支付"); assertTrue(has("卡号至少 13 位数字"))
        type("卡号（Card number）", "4111 1111 1111 1")
        click("确认支付"); assertTrue(has("请输入有效期"))
        type("有效期（MM/YY）", "12/30"); type("CVV", "1a2")
        click("确认支付"); assertTrue(has("CVV 至少 3 位"))
        type("CVV", "123")
        click("确认支付")
        // After 1.6 s the processing screen shows, and 2.6 s later the lodged screen.
        tick(1_600)
        assertTrue(has("正在处理您的申请，请勿关闭页面…"))
        tick(2_600)
        assertTrue(has("申请已成功递交（Application lodged）"))
        click("查看模拟结果")
        app.waitUntil(5_000) { has("全站排名", substring = true) }
        // Seven errors: three login prompts, one passport mismatch and three payment prompts.
        assertTrue(has("递签成功") && has("错误次数：7") && has("完成分段：4 / 4") && has("全站排名：第 1 / 1 名"))
        assertEquals(1, runs())
    }

    @Test
    fun rankFallsBackToTheLocalEstimateWhenTheServerFails() {
        enter(0)
        // Failing is turned on after entry, so the rank request falls back to the local estimate
        // on the 2400-player NZ board.
        app.backend.setFailing(true)
        fillNz()
        click("提交申请")
        tick(1_000)
        app.waitUntil(5_000) { has("全站排名", substring = true) }
        assertTrue(has("/ 2400 名", true) && has("服务器暂未响应，以上为本地估算。"))
    }

    @Test
    fun formRules() {
        // The surrogate pair is a single code point outside the BMP. Kana and full-width
        // punctuation do not count as CJK here.
        assertTrue(hasCjk("张") && hasCjk("Zhang伟") && hasCjk("\uD840\uDC00")) // U+20000, extension B
        assertFalse(hasCjk("ZHANG") || hasCjk("あ") || hasCjk("，"))
        val ok = listOf(true, true, true)
        assertEquals(emptyList<String>(), nzFormErrors(ok, "ZHANG", "WEI", "E1234567", "a@b.co"))
        // Errors come in field order and end with the declarations. A blank family name counts as
        // missing.
        assertEquals(
            listOf("请填写姓（Family name）", "名（Given name）须使用护照上的拼音", "护照号码须为 6–9 位字母或数字", "邮箱格式不正确", "请勾选全部声明"),
            nzFormErrors(listOf(true, false, true), " ", "伟", "E123", "a@b")
        )
        // Eleven characters exceed the 6–9 passport length.
        assertFalse(nzFormErrors(ok, "ZHANG", "WEI", "E1234567890", "a@b.co").isEmpty())

        val phase = mutableStateOf(NzPhase.Form)
        val success = mutableStateOf(false)
        val familyError = mutableStateOf<String?>(null)
        val errors = mutableStateOf<List<String>>(emptyList())
        val family = mutableStateOf("张")
        fun submit() = submitForm(mutableStateListOf(true, true, true), family, familyError, mutableStateOf("WEI"),
            mutableStateOf("E1234567"), mutableStateOf("a@b.co"), errors, phase, success)
        // A CJK family name sets both the field error and the error list, and the phase stays on
        // Form.
        submit()
        assertEquals(NZ_FAMILY_NAME_CJK_ERROR, familyError.value)
        assertEquals(listOf(NZ_FAMILY_NAME_CJK_ERROR), errors.value)
        assertTrue(phase.value == NzPhase.Form && !success.value)
        family.value = "ZHANG"
        submit()
        // Valid input clears the errors, moves the phase to Submitting and sets success.
        assertTrue(familyError.value == null && errors.value.isEmpty() && phase.value == NzPhase.Submitting && success.value)

        // The defaults are valid for every section. Each assertion below changes one field to
        // break one section.
        fun au(s: AuSection, family: String = "LI", p1: String = "E1234567", p2: String = p1, phone: String = "0412 345 678", decl: List<Boolean> = ok) =
            auSectionValid(s, family, "LEI", "Chengdu", p1, p2, "l@x.io", phone, decl)
        assertTrue(AuSection.entries.all { au(it) })
        assertEquals(AuSection.Declaration, AuSection.entries.last())
        assertFalse(au(AuSection.Personal, family = "李"))
        assertFalse(au(AuSection.Passport, p2 = "E1234568"))
        assertFalse(au(AuSection.Passport, p1 = "E12", p2 = "E12"))
        assertFalse(au(AuSection.Contact, phone = "412-345-6"))
        // An empty declaration list fails, just as a list with an unchecked box does.
        assertFalse(au(AuSection.Declaration, decl = emptyList()))
        assertFalse(au(AuSection.Declaration, decl = listOf(true, false, true)))
    }

    @Test
    fun localRankEstimate() {
        // The proxy throws on any ApiService call, so the rank below is computed without the
        // network.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> error("unused") } as ApiService
        val vm = SimulatorViewModel(api)
        // At 95,000 ms NZ ranks 1201 of 2400 at percentile 49. AU at 600,000 ms ranks 751 of 1500.
        // The fourth value stays 95,000 for every NZ time, so it follows the country, not the run.
        assertEquals(SimRank(1201, 2400, 49, 95_000, false), vm.localVirtualRank("nz", 95_000))
        assertEquals(SimRank(751, 1500, 49, 600_000, false), vm.localVirtualRank("au", 600_000))
        // An unknown country falls back to a board of 1000 players.
        assertEquals(1000, vm.localVirtualRank("xx", 1_000).totalPlayers)
        // Faster is better; the extremes stay within the board and percentile stays in 1..99.
        assertTrue(vm.localVirtualRank("nz", 30_000).rank < vm.localVirtualRank("nz", 300_000).rank)
        // A time of 0 clamps to rank 1 at percentile 99, and an hour clamps to the last rank at
        // percentile 1.
        assertEquals(SimRank(1, 2400, 99, 95_000, false), vm.localVirtualRank("nz", 0))
        assertEquals(SimRank(2400, 2400, 1, 95_000, false), vm.localVirtualRank("nz", 3_600_000))
    }
}
