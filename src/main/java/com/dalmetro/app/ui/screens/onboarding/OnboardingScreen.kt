/*
 * Steps through a fixed list of title-and-body intro pages, one at a time, with a row of dots
 * marking the current page. The page index is the only state, saved with rememberSaveable so it
 * survives recreation; the button advances it and, on the final page, calls onFinish instead.
 */
package com.dalmetro.app.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Each pair is title to body; the dots, the last-page check and the index range all derive from
 * this list, so adding a pair needs no other change.
 */
private val pages = listOf(
    "打工度假一站式准备" to "查看澳洲、新西兰打工度假签证的开放倒计时和最新资讯。",
    "模拟抢签，备齐材料" to "在模拟器里熟悉递签流程，按清单准备护照、资金证明和保险等材料。",
    "AI 助手与社区" to "用 AI 生成英文简历、预检材料、练习面试，并在社区交流经验。",
)

/** A few intro pages; the last one's button finishes onboarding through the caller. */
@Composable
fun OnboardingScreen(onFinish: () -> Unit) {
    // page stays within 0..lastIndex because it only increments while not on the last page; with
    // three pages it goes 0, 1, 2 and the third tap calls onFinish.
    var page by rememberSaveable { mutableIntStateOf(0) }
    val last = page == pages.lastIndex
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two weighted spacers split leftover height equally, centering the texts between
            // the top and the dots.
            Spacer(Modifier.weight(1f))
            Text(
                pages[page].first,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = WhvTeal,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.size(16.dp))
            Text(
                pages[page].second,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The current page's dot is full WhvTeal; the others use the same color at 25%
                // alpha.
                pages.indices.forEach { i ->
                    Box(
                        Modifier
                            .size(8.dp)
                            .background(if (i == page) WhvTeal else WhvTeal.copy(alpha = 0.25f), CircleShape)
                    )
                }
            }
            Spacer(Modifier.size(24.dp))
            Button(
                onClick = { if (last) onFinish() else page++ },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = WhvTeal)
            ) {
                // The label matches the click action: start on the last page, next otherwise.
                Text(if (last) "开始使用" else "下一步")
            }
        }
    }
}
