/*
 * Lets the user pick one of the MembershipPlan entries and start a purchase through
 * MembershipViewModel. Two view models feed it: the screen-scoped one supplies login and purchase
 * progress, while the activity-scoped AppStateViewModel supplies the member status line. A
 * successful purchase triggers refreshMembershipStatus on the activity-level model, so the status
 * shown here follows the app-wide state. Logged-out users are sent to login instead of paying.
 */
package com.dalmetro.app.ui.screens.membership

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.fullversion.findActivity
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MembershipScreen(
    pendingPlanId: String? = null,
    onBack: () -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: MembershipViewModel = hiltViewModel()
) {
    // The cast requires the hosting activity to be a ComponentActivity; the same instance is later
    // passed to purchase as its Activity argument.
    val activity = LocalContext.current.findActivity() as ComponentActivity
    // The activity holds the app-wide state that DalmeTroApp shows, so the status here matches it.
    val appViewModel: AppStateViewModel = hiltViewModel(activity)
    val appState by appViewModel.uiState.collectAsState()
    val ui by viewModel.uiState.collectAsState()
    // A plan chosen in the promo is only a starting choice; ids the screen does not list fall back
    // to the first plan.
    var selected by rememberSaveable {
        // Only an exact productId match counts: a server variant such as gold_lifetime_268 equals
        // no entry, so it starts on BASIC_MONTHLY, the first entry. rememberSaveable keeps the
        // choice across recreation.
        mutableStateOf(pendingPlanId?.takeIf { id -> MembershipPlan.entries.any { it.productId == id } }
            ?: MembershipPlan.entries.first().productId)
    }

    // The effect restarts whenever the flag changes but acts only when it turns true; a new
    // purchase that resets it to false triggers no refresh.
    LaunchedEffect(ui.purchaseSucceeded) {
        if (ui.purchaseSucceeded) appViewModel.refreshMembershipStatus()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("会员中心") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Membership status comes from the app-wide state, not from this screen's view model.
            Text(
                if (appState.isMember) "会员已开通" else "当前未开通会员",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            if (!ui.isLoggedIn) {
                Text("登录后才能开通会员", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text("选择套餐", style = MaterialTheme.typography.labelLarge)
            MembershipPlan.entries.forEach { plan ->
                Card(
                    Modifier.fillMaxWidth().selectable(
                        selected = selected == plan.productId,
                        onClick = { selected = plan.productId }
                    )
                ) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The whole card is selectable; the RadioButton has a null onClick, so
                        // taps go to the card and the button only mirrors the selection.
                        RadioButton(selected = selected == plan.productId, onClick = null)
                        Text(plan.title, modifier = Modifier.padding(start = 8.dp))
                    }
                }
            }
            // Error and success messages come from the last purchase; starting a new one clears
            // both first.
            ui.purchaseError?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            if (ui.purchaseSucceeded) {
                Text("支付成功，会员已开通", color = MaterialTheme.colorScheme.primary)
            }
            // Taps are ignored while isPurchasing is set, here by disabling the button and in
            // purchase by an early return.
            Button(
                onClick = {
                    if (ui.isLoggedIn) viewModel.purchase(activity, selected) else onNavigateToLogin()
                },
                enabled = !ui.isPurchasing,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The 18dp spinner stands in for the label while a purchase runs.
                if (ui.isPurchasing) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                else Text("立即开通")
            }
        }
    }
}
