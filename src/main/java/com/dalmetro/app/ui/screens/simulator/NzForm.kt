/*
 * Holds the NZ form's declaration texts and draws the form. NzForm receives each field's current
 * value along with a change callback and forwards them unchanged to NzFormView. NzFormView renders
 * the fields, the partner question, one checkbox per declaration and the error list. It writes
 * nothing itself, so every edit goes out through a callback and comes back as a new value. In real
 * mode the view also shows the form timer and the live place count.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvError
import com.dalmetro.app.ui.theme.WhvTeal

/** Declaration boxes of the NZ form; NZSimulatorScreen makes one state entry per text. */
internal val nzDeclarations: List<String> = listOf(
    "我确认所填信息真实、完整，与护照一致。",
    "我确认持有足够的资金（至少 4200 纽币）及回程机票或购票资金。",
    "我确认本次入境的主要目的是度假，工作只是附带。"
)

// Called by NzFormContent (and NzFormLambda) with its composer; two change masks because of the
// 18 parameters. Draws through a composable lambda as NzCountdown does.
@Suppress("UNCHECKED_CAST")
internal fun NzForm(
    mode: NzMode,
    formSpotsLive: Int,
    timeRemainingInForm: Int,
    familyName: String,
    onFamilyNameChange: (String) -> Unit,
    familyNameError: String?,
    givenName: String,
    onGivenNameChange: (String) -> Unit,
    passportNumber: String,
    onPassportNumberChange: (String) -> Unit,
    email: String,
    onEmailChange: (String) -> Unit,
    partnerYes: Boolean,
    onPartnerYesChange: (Boolean) -> Unit,
    declarations: List<Boolean>,
    onDeclarationChange: (Int, Boolean) -> Unit,
    formErrors: List<String>,
    onSubmit: () -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    // All eighteen values are captured by the lambda, which is then cast and invoked with the
    // caller's composer and 1, as in NzCountdown.
    val ui: @Composable () -> Unit = {
        NzFormView(
            mode, formSpotsLive, timeRemainingInForm, familyName, onFamilyNameChange, familyNameError,
            givenName, onGivenNameChange, passportNumber, onPassportNumberChange, email, onEmailChange,
            partnerYes, onPartnerYesChange, declarations, onDeclarationChange, formErrors, onSubmit
        )
    }
    (ui as (Composer, Int) -> Unit)(composer, 1)
}

/**
 * Stateless view: the caller holds every value and decides what each callback changes.
 */
@Composable
private fun NzFormView(
    mode: NzMode,
    formSpotsLive: Int,
    timeRemainingInForm: Int,
    familyName: String,
    onFamilyNameChange: (String) -> Unit,
    familyNameError: String?,
    givenName: String,
    onGivenNameChange: (String) -> Unit,
    passportNumber: String,
    onPassportNumberChange: (String) -> Unit,
    email: String,
    onEmailChange: (String) -> Unit,
    partnerYes: Boolean,
    onPartnerYesChange: (Boolean) -> Unit,
    declarations: List<Boolean>,
    onDeclarationChange: (Int, Boolean) -> Unit,
    formErrors: List<String>,
    onSubmit: () -> Unit
) {
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Working Holiday Visa 申请表", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // Practice mode has no time limit, so the live counters are shown in real mode only.
        if (mode == NzMode.Real) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Formats as m:ss, so 300 shows 5:00 and 59 shows 0:59. The text switches to the
                // error colour at 60 seconds and below.
                Text(
                    "剩余时间 %d:%02d".format(timeRemainingInForm / 60, timeRemainingInForm % 60),
                    color = if (timeRemainingInForm <= 60) WhvError else WhvTeal,
                    fontWeight = FontWeight.Bold
                )
                Text("实时名额 $formSpotsLive", color = WhvTeal, fontWeight = FontWeight.Bold)
            }
        }
        // A non-null familyNameError both marks the field as an error and shows the message under
        // it. Null shows neither.
        OutlinedTextField(
            value = familyName, onValueChange = onFamilyNameChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("姓（Family name）") },
            isError = familyNameError != null,
            supportingText = familyNameError?.let { { Text(it) } },
            singleLine = true
        )
        OutlinedTextField(
            value = givenName, onValueChange = onGivenNameChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("名（Given name）") }, singleLine = true
        )
        OutlinedTextField(
            value = passportNumber, onValueChange = onPassportNumberChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("护照号码（Passport number）") }, singleLine = true
        )
        OutlinedTextField(
            value = email, onValueChange = onEmailChange,
            modifier = Modifier.fillMaxWidth(), label = { Text("邮箱（Email）") }, singleLine = true
        )
        Text("是否与伴侣共同申请？（Are you applying with a partner?）", style = MaterialTheme.typography.bodyLarge)
        // Both buttons read the same Boolean, so exactly one is selected at a time. With
        // partnerYes false, the 否 button is the selected one.
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = partnerYes, onClick = { onPartnerYesChange(true) })
            Text("是")
            RadioButton(selected = !partnerYes, onClick = { onPartnerYesChange(false) })
            Text("否")
        }
        // The index picks the text from nzDeclarations, so the list passed in must not be longer
        // than nzDeclarations.
        declarations.forEachIndexed { index, checked ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each box reports its own index along with the new checked state.
                Checkbox(checked = checked, onCheckedChange = { onDeclarationChange(index, it) })
                Text(nzDeclarations[index], style = MaterialTheme.typography.bodyMedium)
            }
        }
        // Errors are listed just above the submit button, one line each, in the order given.
        formErrors.forEach { Text(it, color = WhvError, style = MaterialTheme.typography.bodySmall) }
        // The button is always enabled; what a press does is left to onSubmit.
        Button(onClick = onSubmit, modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Text("提交申请")
        }
    }
}
