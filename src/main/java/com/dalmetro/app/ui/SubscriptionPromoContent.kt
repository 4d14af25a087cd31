package com.dalmetro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.screens.membership.MembershipPlan
import com.dalmetro.app.ui.theme.WhvTeal

/**
 * Full-screen membership promo listing the membership products. A tap hands the product id to
 * the caller, whose purchase answers on AppEventBus; DalmeTroApp's collector of that bus already
 * closes the promo and opens membership on success, so onPurchaseSuccess is not called again here.
 */
@Composable
fun SubscriptionPromoContent(
    onBack: () -> Unit,
    onPurchaseSuccess: () -> Unit,
    onPurchaseClick: (String) -> Unit
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                }
                Text("开通会员", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            }
            Text("选择会员方案，开通后可在会员页查看权益与到期时间。", color = MaterialTheme.colorScheme.onSurfaceVariant)
            MembershipPlan.entries.forEach { plan ->
                Card(onClick = { onPurchaseClick(plan.productId) }, modifier = Modifier.fillMaxWidth()) {
                    Text(plan.title, modifier = Modifier.padding(16.dp), color = WhvTeal, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
