/*
 * Builds the home screen's "next actions" block: a titled header followed by tappable cards whose
 * text, icon and callback depend on the selected country and on timing. For Australia the cards
 * follow the ballot phase; for New Zealand they follow a day count and a target timestamp. Each
 * card only forwards one of the caller's lambdas, so navigation stays with the caller. Because
 * country and now are read through MutableState during composition, changing either value
 * recomposes this block with a new set of cards.
 */
package com.dalmetro.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.outlined.Calculate
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Emergency
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Declared on LazyItemScope so it can be emitted as an item of a lazy list; the body does not
 * otherwise use the scope.
 */
@Composable
fun LazyItemScope.HomeNextActions(
    phase: AuBallotPhase,
    onBallotGuide: () -> Unit,
    onDocumentPrep: () -> Unit,
    onLandingSurvival: () -> Unit,
    onDayCalculator: () -> Unit,
    nzDays: Long,
    onSimulator: () -> Unit,
    nzTargetMillis: Long,
    country: MutableState<HomeCountry>,
    now: MutableState<Long>,
) {
    // --- 全周期动态下一步行动中心 (Next Actions) ---
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header icon has a null content description, so screen readers announce only the
        // title text.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.PlayArrow, contentDescription = null, tint = WhvTeal)
            Spacer(modifier = Modifier.width(8.dp))
            Text("下一步行动", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        }

        // Any value other than AU falls to the NZ branch. There, nzDays above 7 shows the
        // registration and practice cards without checking the timestamp. Otherwise, a target
        // still after now.value gives the red countdown pair, and a target at or before now leaves
        // only the landing card.
        if (country.value == HomeCountry.AU) {
            when (phase) {
                AuBallotPhase.BeforeRegistration -> {
                    NextActionCard("注册 ImmiAccount", "现在注册可避免开放日排队", Icons.Outlined.Campaign, onClick = onBallotGuide)
                    NextActionCard("资料准备中心", "提前准备护照、资金、无犯罪证明", Icons.AutoMirrored.Outlined.List, onClick = onDocumentPrep)
                }
                AuBallotPhase.RegistrationOpen -> {
                    // Only this card and the NZ countdown card pass an explicit red color; the
                    // others use NextActionCard's default.
                    NextActionCard("提交 Ballot 登记", "窗口有截止日，尽快完成提交", Icons.Outlined.Emergency, color = Color.Red, onClick = onBallotGuide)
                    NextActionCard("资料准备中心", "核对你的递签材料", Icons.AutoMirrored.Outlined.List, onClick = onDocumentPrep)
                }
                AuBallotPhase.SelectionOngoing -> {
                    NextActionCard("定期检查 ImmiAccount", "中签后 28 天内必须递签", Icons.Outlined.Schedule, onClick = onBallotGuide)
                    NextActionCard("资料准备中心", "护照、无犯罪、体检、资金证明", Icons.AutoMirrored.Outlined.List, onClick = onDocumentPrep)
                }
                AuBallotPhase.CycleEnded -> {
                    NextActionCard("落地准备", "签证获批后的生存指南", Icons.Outlined.Emergency, onClick = onLandingSurvival)
                    NextActionCard("88天计算器", "规划二签指定工作天数", Icons.Outlined.Calculate, onClick = onDayCalculator)
                }
            }
        } else {
            // --- NZ 动态行动逻辑 ---
            if (nzDays > 7) {
                // 7 天以上：纯注册模式
                NextActionCard("注册 RealMe", "必须提前注册并验证身份", Icons.Outlined.Campaign, onClick = onBallotGuide)
                NextActionCard("抢签模拟练习", "提前熟悉流程，提升手速", Icons.Outlined.PlayArrow, onClick = onSimulator)
            } else if (nzTargetMillis > now.value) {
                // 7 天内 (警告红色调)
                NextActionCard("再练一轮抢签", "$nzDays 天后开放，反复模拟", Icons.Outlined.Emergency, color = Color.Red, onClick = onSimulator)
                // With nzDays 3 and a future target, the red card above reads "3 天后开放". nzDays 0
                // would read zero days while the target is still ahead.
                NextActionCard("资料准备中心", "护照、资金证明", Icons.AutoMirrored.Outlined.List, onClick = onDocumentPrep)
            } else {
                // 抽签结束后的通用行动 (标准色调)
                NextActionCard("落地准备", "查看新西兰生存指南", Icons.Outlined.Emergency, onClick = onLandingSurvival)
            }
        }
    }
}
