/*
 * Exercises the community tab against the backend's seeded posts: filter reloads, an out-of-order
 * response, liking, posting a review with form checks, and retry after a failed load. Tests reach
 * the tab through openCommunity, or their own launch steps, and then read the backend's recorded
 * requests to check paths, queries and bodies. Like and post are each tried logged out first,
 * where the app stops them locally. They are tried again after AppRule.logIn, where the requests
 * reach the server.
 */
package com.dalmetro.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 13: the community tab against the stub's seeded posts (p1 is the newest review). */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    @get:Rule
    val app = AppRule()
    private val ui get() = app.compose

    /**
     * fetchSemanticsNodes returns an empty list instead of throwing when nothing matches, so this
     * can be polled inside waitUntil.
     */
    private fun shown(m: SemanticsMatcher) = ui.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String, substring: Boolean = true) =
        app.waitUntil(10_000) { shown(hasText(text, substring)) }
    /**
     * Requests recorded by the backend, in order, kept only for the given path.
     */
    private fun requests(path: String) = app.backend.requests().filter { it["path"] == path }

    // Pressed by touch, as a user does: the assistant's floating button must not cover them. The
    // list is first moved up a little from its top, as the first card's like button starts behind
    // the tab's own write button.
    private fun like() {
        ui.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
            .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 150f) }
        // Index 0 is the first card's like button, which belongs to p1.
        ui.onAllNodesWithContentDescription("点赞")[0].performClick()
    }
    /**
     * The label text sits in a descendant of the clickable node, so the unmerged tree is searched.
     */
    private fun write() = ui.onNode(hasClickAction() and hasAnyDescendant(hasText("写口碑")), useUnmergedTree = true).performClick()

    private fun send() = ui.onNodeWithText("发布").performScrollTo().performClick()

    private fun openCommunity() {
        app.pastLaunch()
        app.closeStartPopup()
        ui.onNodeWithText("社区").performClick()
        waitFor("草莓季工作量稳定")
    }

    @Test
    fun categoryAndCountryReloadTheListWithThatFilter() {
        openCommunity()
        ui.onNodeWithText("找搭子").performClick()
        waitFor("三月从墨尔本出发")
        ui.onNodeWithText("新西兰").performClick()
        waitFor("二月南岛环岛")
        // After both filters, neither the Melbourne partner post nor the earlier review is left.
        ui.onAllNodesWithText("三月从墨尔本出发", substring = true).assertCountEquals(0)
        ui.onAllNodesWithText("草莓季工作量稳定", substring = true).assertCountEquals(0)
        // The latest posts request must carry both filters at once.
        val query = requests("/api/v2/whv/community/posts").last()["query"].toString()
        assertTrue(query, query.contains("category=partner") && query.contains("country=nz"))

        // A slower answer for an earlier choice does not replace the list of the later one.
        app.backend.setSlow("category=review", 1_000)
        ui.onNodeWithText("雇主口碑").performClick()
        ui.onNodeWithText("二手市场").performClick()
        waitFor("出售 2008 年丰田卡罗拉")
        // Sleeping past the 1 s delay ensures the late review answer has arrived before checking
        // that it was discarded.
        Thread.sleep(2_000)
        ui.waitForIdle()
        ui.onAllNodesWithText("奇异果包装厂", substring = true).assertCountEquals(0)
        ui.onNodeWithText("出售 2008 年丰田卡罗拉", substring = true).assertExists()
    }

    @Test
    fun likeNeedsLoginThenTogglesOnTheServer() {
        openCommunity()
        like()
        waitFor("请先登录后再点赞")
        // Logged out, the like is refused in the app and no request reaches the server.
        assertTrue(requests("/api/v2/whv/community/posts/p1/like").isEmpty())

        app.logIn()
        like()
        // An exact match is used because the digits could appear inside other texts. p1's count
        // goes from 12 to 13 and, on the second tap, back to 12.
        waitFor("13", substring = false)
        assertEquals(1, requests("/api/v2/whv/community/posts/p1/like").size)
        ui.onAllNodesWithText("请先登录后再点赞").assertCountEquals(0)
        like()
        waitFor("12", substring = false)
    }

    @Test
    fun reviewIsCheckedThenPostedAndListed() {
        openCommunity()
        val create = "/api/v2/whv/community/create"
        write()
        send()
        // Posting while logged out is refused before the form is validated.
        waitFor("请先登录后再发帖")
        ui.onNodeWithText("取消").performScrollTo().performClick()

        app.logIn()
        write()
        val employer = ui.onNode(hasSetTextAction() and hasText("雇主/农场名称"))
        val content = ui.onNode(hasSetTextAction() and hasText("工作体验（至少 20 字）"))
        content.performTextInput("包装厂轮班制，主管耐心，按时发工资，还有加班费可拿。")
        send()
        // The missing employer is reported even though the content is long enough.
        waitFor("请填写雇主/农场名称")
        employer.performTextInput("Sunny 包装厂")
        content.performTextClearance()
        // 19 characters once the spaces at either end are trimmed.
        content.performTextInput("   一二三四五六七八九十一二三四五六七八九   ")
        send()
        waitFor("工作体验至少需要 20 个字")
        // Neither invalid attempt sent a create request.
        assertTrue(requests(create).isEmpty())

        content.performTextClearance()
        content.performTextInput("包装厂轮班制，主管耐心，按时发工资，还有加班费可拿。")
        ui.onNodeWithContentDescription("5 星").performScrollTo().performClick()
        send()
        // The sheet's title disappearing shows that it closed after a successful post.
        app.waitUntil(10_000) { !shown(hasText("写雇主口碑")) }
        // The list is reloaded from the server after the sheet closes.
        app.waitUntil(10_000) { runCatching { ui.onNode(hasScrollAction()).performScrollToNode(hasText("Sunny 包装厂")) }.isSuccess }
        val body = requests(create).single()["body"].toString()
        // With no country picked, the body carries au, and the 5-star tap gives rating 5.
        assertTrue(body, body.contains("\"country\":\"au\"") && body.contains("\"rating\":5"))
    }

    @Test
    fun failingServerShowsTheErrorAndRetryReloads() {
        app.backend.setFailing(true)
        app.pastLaunch()
        ui.onNodeWithText("社区").performClick()
        waitFor("重试")
        // While the server fails, no seeded post is shown, only the retry button.
        ui.onAllNodesWithText("草莓季工作量稳定", substring = true).assertCountEquals(0)
        app.backend.setFailing(false)
        ui.onNodeWithText("重试").performClick()
        waitFor("草莓季工作量稳定")
        ui.onAllNodesWithText("重试").assertCountEquals(0)
    }
}
