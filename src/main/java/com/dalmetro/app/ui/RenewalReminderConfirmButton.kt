/*
 * A renewal reminder button that closes the reminder and then opens the membership screen, reusing
 * it if it is already on top.
 */
package com.dalmetro.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.navigation.navigateSafe

@Composable
private fun RenewalReminderConfirmButton(
    navController: NavHostController,
    showRenewalReminder: MutableState<Boolean>
) {
    // The first argument is the click handler; the trailing lambda is the button's label.
    TextButton(
        { showRenewalReminder.value = false; navController.navigateSafe("membership") { launchSingleTop = true } }
    ) { Text("立即續費") }
}
