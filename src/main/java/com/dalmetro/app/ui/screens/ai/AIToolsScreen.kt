/*
 * Builds the AI tab from WhvAiNetworkViewModel's state: a quota banner, one card per tool, and a
 * membership card unless the quota tier is gold or lifetime. Each card's route is looked up in
 * openTool to pick the callback the caller passed in, so navigation stays with the caller. A
 * banner tap reloads the quota when logged in and calls onLogin otherwise.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.DocumentScanner
import androidx.compose.material.icons.outlined.Gavel
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.navigation.AppRoute
import com.dalmetro.app.ui.theme.WhvTeal
import com.dalmetro.app.ui.viewmodel.WhvAiNetworkViewModel

/** Root of the AI tab: the quota banner, one card per tool and the membership entry. */
@Composable
fun AIToolsScreen(
    onAiResume: () -> Unit,
    onAiDocScan: () -> Unit,
    onAiInterview: () -> Unit,
    onAiTripPlanner: () -> Unit,
    onAiContractScan: () -> Unit,
    onLogin: () -> Unit,
    onMembership: () -> Unit,
) {
    // Resolved from the current ViewModelStoreOwner, so the same instance survives recomposition
    // and is shared with anything else using that owner.
    val viewModel: WhvAiNetworkViewModel = hiltViewModel()
    // collectAsState recomposes this screen on every new uiState emission, which also re-keys the
    // banner below.
    val uiState by viewModel.uiState.collectAsState()
    // quotaBannerText reads a snapshot, so it is recomputed for every new state.
    val banner = remember(uiState) { viewModel.quotaBannerText() }
    // Plain let, not ?.let, so a missing quota passes null, and null matches neither tier; with no
    // quota loaded yet, isMember is false and the upgrade card shows.
    val isMember = uiState.quota?.tier.let { it == "gold" || it == "lifetime" }

    // Unkeyed remember: the five items are constant, so they are built once per composition.
    val tools = remember {
        listOf(
            AIToolItem("AI 简历生成", "勾选选项，一键生成英文简历", Icons.Outlined.Description, AppRoute.AI_RESUME),
            AIToolItem("文件质量预检", "描述材料内容，提前发现问题", Icons.Outlined.DocumentScanner, AppRoute.AI_DOC_SCAN),
            AIToolItem("AI 面试练习", "和 AI 雇主模拟英文面试", Icons.AutoMirrored.Outlined.Chat, AppRoute.AI_INTERVIEW),
            AIToolItem("行程规划", "按时长、预算和兴趣安排一年", Icons.Outlined.Map, AppRoute.AI_TRIP_PLANNER),
            AIToolItem("AI 合同扫描", "粘贴合同，标出风险条款", Icons.Outlined.Gavel, AppRoute.AI_CONTRACT_SCAN),
        )
    }
    // Not remembered, so each recomposition rebuilds it with the latest callbacks; every route in
    // tools needs a key here.
    val openTool = mapOf(
        AppRoute.AI_RESUME to onAiResume,
        AppRoute.AI_DOC_SCAN to onAiDocScan,
        AppRoute.AI_INTERVIEW to onAiInterview,
        AppRoute.AI_TRIP_PLANNER to onAiTripPlanner,
        AppRoute.AI_CONTRACT_SCAN to onAiContractScan,
    )

    // Scroll comes before padding, so the 16.dp padding scrolls with the content.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("AI 工具", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)

        // Logged out, the banner leads to login; logged in, a tap reloads the quota.
        banner?.let { text ->
            Card(
                modifier = Modifier.fillMaxWidth().clickable { if (uiState.isLoggedIn) viewModel.loadQuota() else onLogin() },
                colors = CardDefaults.cardColors(containerColor = WhvTeal.copy(alpha = 0.12f)),
                shape = RoundedCornerShape(12.dp),
            ) {
                Text(text, Modifier.padding(12.dp), color = WhvTeal, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            }
        }

        // Cards appear in the order of the tools list.
        tools.forEach { tool ->
            ToolRow(tool.title, tool.subtitle, { Icon(tool.icon, null, Modifier.size(28.dp), tint = WhvTeal) }) {
                // getValue throws NoSuchElementException if a tool's route has no entry in
                // openTool.
                openTool.getValue(tool.route)()
            }
        }

        // While the quota is unknown this card shows, and it disappears once the tier reads gold
        // or lifetime.
        if (!isMember) {
            ToolRow("升级会员", "每日更多 AI 使用次数", { Icon(Icons.Outlined.WorkspacePremium, null, Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary) }, onMembership)
        }
    }
}

/**
 * Shared card layout: an icon slot, a title and subtitle, and a trailing arrow, with the whole
 * card clickable.
 */
@Composable
private fun ToolRow(title: String, subtitle: String, icon: @Composable () -> Unit, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        shape = RoundedCornerShape(12.dp),
    ) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            icon()
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the width left over, so long subtitles wrap and the
            // arrow stays at the end.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The null contentDescription marks the arrow as decorative for accessibility
            // services.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
        }
    }
}
