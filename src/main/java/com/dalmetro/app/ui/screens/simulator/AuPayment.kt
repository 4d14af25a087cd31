package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvError

/** Card payment of the visa fee; the checks live in AUSimulatorScreenContent. */
@Composable
internal fun AuPayment(
    cardNumber: String,
    onCardNumberChange: (String) -> Unit,
    cardExpiry: String,
    onCardExpiryChange: (String) -> Unit,
    cardCvv: String,
    onCardCvvChange: (String) -> Unit,
    processing: Boolean,
    error: String,
    onPay: () -> Unit
) {
    AuGovScaffold(heading = "付款（Payment）", busy = processing) {
        Text("签证申请费：AUD 670（模拟，不会真实扣款）", style = MaterialTheme.typography.bodyLarge)
        OutlinedTextField(
            value = cardNumber, onValueChange = onCardNumberChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("卡号（Card number）") }, singleLine = true
        )
        OutlinedTextField(
            value = cardExpiry, onValueChange = onCardExpiryChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("有效期（MM/YY）") }, singleLine = true
        )
        OutlinedTextField(
            value = cardCvv, onValueChange = onCardCvvChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("CVV") }, singleLine = true
        )
        if (error.isNotEmpty()) Text(error, color = WhvError, style = MaterialTheme.typography.bodySmall)
        Button(onClick = onPay, enabled = !processing, modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Text(if (processing) "支付处理中…" else "确认支付")
        }
    }
}
