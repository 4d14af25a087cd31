/*
 * Confirms a pending warning: a tap marks the item done in the view model, then clears the pending
 * prompt.
 */
package com.dalmetro.app.ui.screens.journey

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ConfirmButton(viewModel: JourneyViewModel, id: String, pending: MutableState<Pair<String, String>?>) {
    // The click lambda is rebuilt only when viewModel or id changes.
    val onClick = remember(viewModel, id) {
        {
            viewModel.setDone(id, true)
            pending.value = null
        }
    }

    TextButton(onClick = onClick) {
        Text("已了解风险，标记完成")
    }
}
