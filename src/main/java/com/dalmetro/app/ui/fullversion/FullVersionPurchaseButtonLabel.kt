/*
 * Row-scoped button label that switches between a processing message and a purchase prompt showing
 * the service's display price.
 */
package com.dalmetro.app.ui.fullversion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import com.dalmetro.app.data.fullversion.FullVersionService

@Composable
fun RowScope.FullVersionPurchaseButtonLabel(
    purchasing: State<Boolean>,
    service: FullVersionService
) {
    // Reading purchasing.value here makes the label recompose whenever that state changes.
    Text(
        text = if (purchasing.value) "处理中…" else "购买完整版 ${service.displayPrice}",
        fontWeight = FontWeight.SemiBold
    )
}
