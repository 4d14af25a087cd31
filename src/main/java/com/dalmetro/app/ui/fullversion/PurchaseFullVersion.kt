/*
 * Starts a full-version purchase from an activity and handles the Result: success dismisses,
 * failure writes a message into caller-owned state.
 */
package com.dalmetro.app.ui.fullversion

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.dalmetro.app.data.fullversion.FullVersionService

suspend fun purchaseFullVersion(
    service: FullVersionService,
    activity: Activity,
    source: String,
    onDismiss: () -> Unit,
    message: MutableState<String>
) {
    // A failure without its own message falls back to a fixed retry hint.
    service.purchase(activity, source)
        .onSuccess { onDismiss() }
        .onFailure { message.value = it.message ?: "购买未完成，可稍后重试" }
}
