/*
 * Turns app-wide debug events into popup and navigation changes through the shared visibility
 * flags. The paywall event clears all three flags and opens the membership screen. Each of the two
 * popup events hides the other popup before showing its own. Any other event is ignored.
 */
package com.dalmetro.app.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.navigation.navigateSafe
import com.dalmetro.app.util.AppEvent
import kotlinx.coroutines.flow.FlowCollector

class AppEventCollector(
    private val navController: NavHostController,
    private val showSubscriptionPromo: MutableState<Boolean>,
    private val showRenewalReminder: MutableState<Boolean>,
    private val showUpgradePopup: MutableState<Boolean>
) : FlowCollector<AppEvent> {
    override suspend fun emit(event: AppEvent) {
        when (event) {
            // All popups are hidden first so none stays over the membership screen;
            // launchSingleTop stops repeated events from stacking copies of it.
            AppEvent.DebugShowPaywall -> {
                showSubscriptionPromo.value = false
                showRenewalReminder.value = false
                showUpgradePopup.value = false
                navController.navigateSafe("membership") { launchSingleTop = true }
            }
            // The renewal reminder flag is left as it is.
            AppEvent.DebugShowUpgradePopup -> {
                showSubscriptionPromo.value = false
                showUpgradePopup.value = true
            }
            AppEvent.DebugShowSubscriptionPromo -> {
                showUpgradePopup.value = false
                showSubscriptionPromo.value = true
            }
            else -> { }
        }
    }
}
