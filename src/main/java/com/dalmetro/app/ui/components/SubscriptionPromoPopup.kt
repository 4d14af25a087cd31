package com.dalmetro.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.dalmetro.app.ui.screens.membership.MembershipPlan

/** Plan choice; the chosen plan's product id goes to the caller, which starts the purchase. */
@Composable
fun SubscriptionPromoPopup(
    onPlanSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("开通会员", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                MembershipPlan.entries.forEach { plan ->
                    TextButton(onClick = { onPlanSelected(plan.productId) }) { Text(plan.title) }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("稍后再说") }
        }
    )
}
