/*
 * Defines the six navigation tabs, each pairing a Chinese title with a filled Material icon;
 * declaration order sets each tab's ordinal and the order of entries, so reordering the constants
 * reorders any list built from them.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Memory
import androidx.compose.ui.graphics.vector.ImageVector

/** 导航 Tab */
enum class WhvTab(val title: String, val icon: ImageVector) {
    Home("首页", Icons.Filled.Home),
    Simulator("模拟", Icons.Filled.Memory),
    Journey("行程", Icons.Filled.Map),
    AiTools("AI", Icons.Filled.AutoAwesome),
    Community("社区", Icons.Filled.Groups),
    Profile("我的", Icons.Filled.AccountCircle),
}
