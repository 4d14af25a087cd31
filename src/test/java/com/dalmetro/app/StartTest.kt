/*
 * After app.pastLaunch(), checks that the six tab labels are displayed and that the text 下一步行动
 * exists.
 */
package com.dalmetro.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun launchScreenThenHomeWithTabBar() {
        app.pastLaunch()
        listOf("首页", "模拟", "行程", "AI", "社区", "我的").forEach {
            app.compose.onNodeWithText(it).assertIsDisplayed()
        }
        // assertExists passes even when the text sits off screen, unlike assertIsDisplayed.
        app.compose.onNodeWithText("下一步行动").assertExists()
    }
}
