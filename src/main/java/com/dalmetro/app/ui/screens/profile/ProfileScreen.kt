/*
 * Shows the profile tab: a header card that depends on login state and a card of links to
 * membership, settings and about. ProfileViewModel supplies a snapshot of login and stored
 * membership data, refreshed when the screen enters composition; membershipLine turns that
 * snapshot into one status line. Navigation is left to the callbacks the caller passes.
 */
package com.dalmetro.app.ui.screens.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.screens.membership.MembershipPlan
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToMembership: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToAbout: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val ui by viewModel.uiState.collectAsState()
    // Runs each time the tab is shown again, so membership written meanwhile is picked up.
    LaunchedEffect(Unit) { viewModel.refresh() }

    Scaffold(topBar = { TopAppBar(title = { Text("我的") }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Logged in shows the name, or a generic logged-in label when displayName is
                    // null, plus the membership line; logged out shows a login button instead.
                    if (ui.isLoggedIn) {
                        Text(
                            ui.displayName ?: "已登录",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(membershipLine(ui), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        Text("未登录", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
                        Text("登录后可使用 AI 工具和开通会员", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Button(onClick = onNavigateToLogin) { Text("登录 / 注册") }
                    }
                }
            }
            Card(Modifier.fillMaxWidth()) {
                // Each entry only invokes its callback; dividers separate the three rows inside
                // one card.
                ProfileEntry(Icons.Default.WorkspacePremium, "会员中心", onNavigateToMembership)
                HorizontalDivider()
                ProfileEntry(Icons.Default.Settings, "设置", onNavigateToSettings)
                HorizontalDivider()
                ProfileEntry(Icons.Default.Info, "关于我们", onNavigateToAbout)
            }
        }
    }
}

/**
 * The whole row is clickable; both icons have null content descriptions, so accessibility services
 * read only the label.
 */
@Composable
private fun ProfileEntry(icon: ImageVector, label: String, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(label) },
        leadingContent = { Icon(icon, contentDescription = null) },
        trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) },
        modifier = Modifier.clickable(onClick = onClick)
    )
}

/**
 * Builds the status text: not a member, plan title, or plan title with expiry date. A stored id
 * such as com.minglong.dalmetro.subscription.gold_lifetime_268 matches GOLD_LIFETIME by prefix; an
 * unknown or null id falls back to the generic member label.
 */
private fun membershipLine(ui: ProfileUiState): String {
    // isMember decides first, so a stored product id or expiry is ignored when membership is
    // inactive.
    if (!ui.isMember) return "未开通会员"
    val plan = MembershipPlan.fromProductId(ui.membershipProductId)?.title ?: "会员"
    // A null expiry returns the plan title alone.
    val expiry = ui.membershipExpiryEpochMs ?: return plan
    // The epoch milliseconds are formatted in the device's default time zone and locale; a new
    // formatter is made on each call.
    return "$plan · 有效期至 ${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(expiry))}"
}
