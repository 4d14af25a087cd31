package com.dalmetro.app.ui.screens.journey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun JourneyItemsContent(
    items: List<JourneyItem>,
    checked: Set<String>,
    allItems: List<JourneyItem>,
    viewModel: JourneyViewModel,
    expandedItem: MutableState<String?>,
    pending: MutableState<Pair<String, String>?>,
) {
    for (item in items) {
        val isChecked = item.id in checked
        // A row stays disabled until its dependency is checked; hardPrereqs do not affect this.
        val enabled = item.dependency == null || item.dependency in checked
        val isExpanded = expandedItem.value == item.id
        val dependencyTitle = item.dependency?.let { did ->
            allItems.find { it.id == did }?.title
        }
        // Keyed on checked so the lambda sees the current set.
        val onCheckedChange = remember(item, checked, allItems, viewModel) {
            { nextChecked: Boolean ->
                if (!nextChecked) {
                    // Unchecking never asks for confirmation.
                    viewModel.setDone(item.id, false)
                } else {
                    // Hard prerequisites are checked before the trap message, so missing ones are
                    // raised first; either way the item is only marked done after confirmation
                    // through pending.
                    val missing = item.hardPrereqs.filter { it !in checked }
                    if (missing.isNotEmpty()) {
                        pending.value = item.id to
                            "递签前置材料未完成：还缺「${missing.mapNotNull { mid -> allItems.find { it.id == mid }?.title }.joinToString("」「")}」。" +
                            "这些材料临时补办来不及，强行递交大概率被拒签。是否仅标记为模拟完成？"
                    } else {
                        val trap = item.trapMessage
                        if (trap != null) {
                            pending.value = item.id to trap
                        } else {
                            viewModel.setDone(item.id, true)
                        }
                    }
                }
            }
        }
        val onClick = remember(item) {
            {
                // Tapping the open row closes it, so at most one row is expanded.
                expandedItem.value = if (expandedItem.value == item.id) null else item.id
            }
        }

        TaskRow(
            item = item,
            checked = isChecked,
            enabled = enabled,
            expanded = isExpanded,
            dependencyTitle = dependencyTitle,
            onCheckedChange = onCheckedChange,
            onClick = onClick,
        )
    }
}
