/*
 * Supplies the tip texts for the countdown screen and draws its timer. NzCountdown takes the
 * seconds and the tip from its caller and hands them to NzCountdownView, which shows the remaining
 * time as mm:ss above the tip.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal

/** Tips rotated during the countdown; NZSimulatorScreen keeps the index inside this list. */
internal val nzCountdownTips: List<String> = listOf(
    "开抢前准备好护照，姓名按护照拼音大写填写。",
    "姓（Family name）只能填拼音，填中文会被系统拒绝。",
    "「是否与伴侣共同申请」必须选「否」，选「是」会被即时拒签。",
    "遇到 502 不要关页面，稳定地刷新，连续狂点只会更慢。",
    "进入表单后有 5 分钟时限，先填必填项再检查。"
)

// Called by NzCountdownContent with its composer; it draws NzCountdownView through a composable
// lambda, which is the only way a plain function can emit UI.
@Suppress("UNCHECKED_CAST")
internal fun NzCountdown(seconds: Int, tip: String, composer: Composer, changed: Int) {
    // The lambda is cast to a function of composer and change flags, then invoked with the
    // caller's composer and 1.
    val ui: @Composable () -> Unit = { NzCountdownView(seconds, tip) }
    (ui as (Composer, Int) -> Unit)(composer, 1)
}

/**
 * Stateless: it redraws each time the caller passes a new second or tip.
 */
@Composable
private fun NzCountdownView(seconds: Int, tip: String) {
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("距离开放申请", style = MaterialTheme.typography.titleMedium)
        // Minutes and seconds, each zero-padded to two digits: 10 gives 00:10 and 75 gives 01:15.
        Text(
            "%02d:%02d".format(seconds / 60, seconds % 60),
            color = WhvTeal,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displayLarge
        )
        Text(
            "提示：$tip",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
