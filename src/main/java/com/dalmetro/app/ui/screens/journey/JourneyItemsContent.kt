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
        // A row counts as ready once its dependency and every hard prerequisite are checked.
        val dependencyMet = item.dependency == null || item.dependency in checked
        val enabled = dependencyMet && item.hardPrereqs.all { it in checked }
        val isExpanded = expandedItem.value == item.id
        // Names what still blocks the row: its dependency and hard prerequisites not yet checked.
        val dependencyTitle = (listOfNotNull(item.dependency) + item.hardPrereqs).filter { it !in checked }
            .mapNotNull { did -> allItems.find { it.id == did }?.title }.joinToString("、").ifEmpty { null }
        // Keyed on checked so the lambda sees the current set.
        val onCheckedChange = remember(item, checked, allItems, viewModel) {
            { nextChecked: Boolean ->
                if (!nextChecked) {
                    // Unchecking never asks for confirmation.
                    viewModel.setDone(item.id, false)
                } else {
                    // Hard prerequisites are raised first, then an open dependency, then the trap
                    // message; in each case the item is only marked done after confirmation
                    // through pending.
                    val missing = item.hardPrereqs.filter { it !in checked }
                    if (missing.isNotEmpty()) {
                        pending.value = item.id to
                            "递签前置材料未完成：还缺「${missing.mapNotNull { mid -> allItems.find { it.id == mid }?.title }.joinToString("」「")}」。" +
                            "这些材料临时补办来不及，强行递交大概率被拒签。是否仅标记为模拟完成？"
                    } else if (!dependencyMet) {
                        pending.value = item.id to "该任务有前置依赖或未完成的素材任务，确定要提前标记吗？"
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
            done = isChecked,
            depMet = enabled,
            expanded = isExpanded,
            depTitle = dependencyTitle,
            onToggle = onCheckedChange,
            onExpand = onClick,
        )
    }
}
