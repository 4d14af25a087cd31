package com.dalmetro.app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalmetro.app.ui.navigation.WhvTab
import com.dalmetro.app.ui.theme.WhvTeal

/** Bottom bar over every WhvTab in declaration order; the caller decides the navigation. */
@Composable
fun DalmeTroTabBar(
    selected: WhvTab,
    onSelect: (WhvTab) -> Unit
) {
    NavigationBar {
        WhvTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selected,
                onClick = { onSelect(tab) },
                // The label names the tab, so the icon needs no description of its own.
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(tab.title) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = WhvTeal,
                    selectedTextColor = WhvTeal,
                    indicatorColor = WhvTeal.copy(alpha = 0.12f)
                )
            )
        }
    }
}
