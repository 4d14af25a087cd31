/*
 * A renewal reminder button that only clears the shared flag to hide the reminder, without
 * navigating anywhere.
 */
package com.dalmetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun RenewalReminderDismissButton(
    showRenewalReminder: MutableState<Boolean>
) {
    TextButton({ showRenewalReminder.value = false }) {
        Text("稍後")
    }
}
