/*
 * Stand-in for the floating assistant of the maker's shared SDK (not served by any registry). A
 * small button opens a panel whose entries ask the host to switch tabs; the host maps them to its
 * routes. The app id, token and version would identify the host to the real service, which is
 * not reached here.
 */
package com.aigo.shared.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Label, tab and sub tab of each panel entry. */
private val entries = listOf(
    Triple("首页", "home", null),
    Triple("材料清单", "toolbox", "checklist"),
    Triple("AI 工具", "ai_tools", null),
    Triple("社区", "community", null),
    Triple("抢签模拟", "simulator", null),
    Triple("行程", "journey", null),
    Triple("我的", "profile", null),
)

@Composable
fun AigoAssistantOverlay(
    shouldShowIcon: Boolean,
    appId: String,
    currentTab: String,
    token: String,
    version: String,
    onNavigateToTab: (tab: String, subTab: String?, extras: Map<String, Any>) -> Unit
) {
    var panelOpen by remember { mutableStateOf(false) }
    if (!shouldShowIcon) return
    // The box has no input handling of its own, so touches outside the button and panel reach
    // the screen below. The button sits in the top bar, between its title and actions, the one
    // strip where no screen has a fixed control, and right of the centre, clear of the point where
    // full-width rows take their taps; the panel opens below it.
    Box(modifier = Modifier.fillMaxSize().padding(top = 12.dp, start = 80.dp), contentAlignment = Alignment.TopCenter) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SmallFloatingActionButton(
                onClick = { panelOpen = !panelOpen },
                containerColor = MaterialTheme.colorScheme.primary
            ) {
                Text("助手", color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelMedium)
            }
            if (panelOpen) {
                Card {
                    Column(Modifier.padding(vertical = 4.dp)) {
                        entries.forEach { (label, tab, subTab) ->
                            TextButton(onClick = {
                                panelOpen = false
                                onNavigateToTab(tab, subTab, emptyMap())
                            }) {
                                // The entry for the screen in view is marked bold.
                                Text(label, fontWeight = if (tab == currentTab) FontWeight.Bold else FontWeight.Normal)
                            }
                        }
                    }
                }
            }
        }
    }
}
