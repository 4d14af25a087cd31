/*
 * Renders the entry menu for the visa-application simulators as a scrollable column with an intro
 * paragraph, a tinted hint box and three cards, each wired to one of the navigation callbacks the
 * caller passes in. The screen keeps no state of its own, so where each card leads is decided
 * entirely by the caller's lambdas. The private SimulatorCard supplies the shared card layout, and
 * the three cards differ only in text, colors and click handler.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalmetro.app.ui.theme.WhvError
import com.dalmetro.app.ui.theme.WhvGreen
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * The opt-in is required because the Material3 TopAppBar used in the top bar is marked
 * experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimulatorEntryScreen(
    onBack: () -> Unit,
    onNzSimulatorPractice: () -> Unit,
    onNzSimulator: () -> Unit,
    onAuSimulator: () -> Unit
) {
    // Scaffold insets are applied before verticalScroll, and the 16dp padding comes after it, so
    // that margin sits inside the scrolling area and moves with the content instead of staying
    // fixed.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("签证真实模拟器", color = WhvTeal, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The content description gives screen readers a label for the back arrow,
                        // which has no visible text.
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = WhvTeal)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                "完整还原真实递签流程：新西兰 502 抢签 + 表单陷阱，澳洲 ImmiAccount 登录到付款全流程。所有操作仅为练习，不会提交真实申请，完成后可查看全站排名。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
            // The low 0.08 alpha on the teal gives the hint box a faint tint, so the teal label
            // text inside it stays readable.
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = WhvTeal.copy(alpha = 0.08f)
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text(
                        "提示：目前模拟器仅保留包含真实流程拆解的 502 抢签与 ImmiAccount 付款体验。",
                        color = WhvTeal,
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            // spacedBy also puts 16dp on each side of this spacer, so the gap between the hint box
            // and the first card is 16 + 8 + 16 = 40dp, wider than the 16dp between the other
            // children.
            Spacer(Modifier.height(8.dp))

            // The practice card and the real-mode card share the teal title tint, and their
            // difficulty colors mark the contrast between the easy and the hardest option.
            SimulatorCard(
                title = "新西兰 WHV（练习模式）",
                subtitle = "无排队压力、熟悉字段与陷阱、无倒计时失败",
                difficulty = "简单",
                difficultyColor = WhvGreen,
                tint = WhvTeal,
                onClick = onNzSimulatorPractice
            )
            SimulatorCard(
                title = "新西兰 WHV（实战模式）",
                subtitle = "倒计时开抢、502 网关挑战、排队等位、5 分钟限时、提交抖动",
                difficulty = "极难",
                difficultyColor = WhvError,
                tint = WhvTeal,
                onClick = onNzSimulator
            )
            // Only this card uses green for the title tint as well as the difficulty label, which
            // sets it apart from the two New Zealand cards.
            SimulatorCard(
                title = "澳大利亚 ImmiAccount 仿真",
                subtitle = "ImmiAccount 登录、分段政府表单、护照双录入、信用卡付款、处理确认",
                difficulty = "中等",
                difficultyColor = WhvGreen,
                tint = WhvGreen,
                onClick = onAuSimulator
            )
        }
    }
}

@Composable
private fun SimulatorCard(
    title: String,
    subtitle: String,
    difficulty: String,
    difficultyColor: Color,
    tint: Color,
    onClick: () -> Unit
) {
    // The container color is fixed to white rather than taken from the theme, so the card does not
    // follow dark color schemes.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Column(
            Modifier.fillMaxWidth().padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(title, color = tint, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Text("难度：$difficulty", color = difficultyColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(4.dp))
            // Only this button invokes onClick, since the Card itself is given no click handler,
            // so taps elsewhere on the card do nothing.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().height(48.dp)
            ) {
                Text("进入", color = Color.White)
            }
        }
    }
}
