/*
 * Shows the subscription promo popup while its shared flag is true and handles the plan the user
 * picks. Picking a plan hides the popup. If an Activity is available, it tries an Alipay purchase
 * in the given scope: a successful Result refreshes membership status, and a failed Result saves
 * the plan as pending and opens the membership screen. Without an Activity it goes straight to
 * saving the plan and opening that screen. Closing the popup only clears the flag.
 */
package com.dalmetro.app.ui

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.components.AlipayEntryPoint
import com.dalmetro.app.ui.components.SubscriptionPromoPopup
import com.dalmetro.app.ui.navigation.navigateSafe
import com.dalmetro.app.ui.viewmodel.AppStateViewModel
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun SubscriptionPromoSlot(
    viewModel: AppStateViewModel,
    navController: NavHostController,
    scope: CoroutineScope,
    context: Context,
    showSubscriptionPromo: MutableState<Boolean>
) {
    // This is null when the composition's context is not an Activity; the purchase call takes an
    // Activity.
    val currentActivity = LocalContext.current as? Activity
    AnimatedVisibility(visible = showSubscriptionPromo.value) {
        SubscriptionPromoPopup(
            { planId ->
                showSubscriptionPromo.value = false
                if (currentActivity != null) {
                    scope.launch {
                        // Only a returned Result is acted on; a thrown exception is caught here
                        // and leads to no refresh and no navigation.
                        runCatching {
                            // The service is looked up through the application's Hilt entry point
                            // at click time, not injected into this composable.
                            val alipayService = EntryPointAccessors.fromApplication(context.applicationContext, AlipayEntryPoint::class.java).alipayService()
                            alipayService.purchaseMembership(currentActivity, planId)
                        }.onSuccess { result ->
                            if (result.isFailure) {
                                // The chosen plan is recorded in the view model before the
                                // membership screen opens.
                                viewModel.setPendingMembershipPlanFromPromo(planId)
                                navController.navigateSafe("membership") { launchSingleTop = true }
                            } else {
                                viewModel.refreshMembershipStatus()
                            }
                        }
                    }
                } else {
                    viewModel.setPendingMembershipPlanFromPromo(planId)
                    navController.navigateSafe("membership") { launchSingleTop = true }
                }
            },
            {
                showSubscriptionPromo.value = false
            }
        )
    }
}
