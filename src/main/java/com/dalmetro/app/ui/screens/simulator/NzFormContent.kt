/*
 * Renders the application form by reading each field's state and building input callbacks, then
 * passing both to NzForm. Each callback is built once inside its own replace group, stored with
 * updateRememberedValue and reused on later recompositions. The callbacks close over the state
 * holders themselves, so they write the current state even though they are never rebuilt. The
 * family name and passport number are uppercased before they are stored. Choosing partner "yes" or
 * pressing submit hands control to goToResult or submitForm, which share the formErrors, phase and
 * resultSuccess states with this class.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import java.util.Locale

internal class NzFormContent(
    private val mode: NzMode,
    private val declarations: SnapshotStateList<Boolean>,
    private val formSpotsLive: MutableIntState,
    private val timeRemainingInForm: MutableIntState,
    private val familyName: MutableState<String>,
    private val familyNameError: MutableState<String?>,
    private val givenName: MutableState<String>,
    private val passportNumber: MutableState<String>,
    private val email: MutableState<String>,
    private val partnerYes: MutableState<Boolean>,
    private val formErrors: MutableState<List<String>>,
    private val resultSuccess: MutableState<Boolean>,
    private val phase: MutableState<NzPhase>
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Same skip rule as in the other content lambdas: when the low change bits equal 2 and the
        // composer is skipping, the existing UI is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(131710850, changed, -1, "com.dalmetro.app.ui.screens.simulator.NZSimulatorScreen.<anonymous>.<anonymous> (NZSimulatorScreen.kt:304)")
        }
        // Spots and time remaining are read only for display, and no callback here changes them.
        val readFormSpotsLive = readFormSpotsLive(this.formSpotsLive)
        val readTimeRemainingInForm = readTimeRemainingInForm(this.timeRemainingInForm)
        val readFamilyName = readFamilyName(this.familyName)
        composer.startReplaceGroup(-394999798)
        var rememberedFamilyName = composer.rememberedValue()
        // Composer.Empty means nothing is stored in this slot yet, so the lambda is built only on
        // first composition. No key is compared here, so the first lambda stays in the slot from
        // then on.
        if (rememberedFamilyName == Composer.Empty) {
            // Uppercasing uses Locale.ROOT, so the result does not depend on the device language.
            // For example, "li" is stored as "LI". The CJK check runs on the raw input and either
            // sets NZ_FAMILY_NAME_CJK_ERROR or clears the error to null.
            rememberedFamilyName = { value: String ->
                setFamilyName(familyName, value.uppercase(Locale.ROOT))
                setFamilyNameError(familyNameError, if (hasCjk(value)) NZ_FAMILY_NAME_CJK_ERROR else null)
            }
            composer.updateRememberedValue(rememberedFamilyName)
        }
        val onFamilyNameChange = rememberedFamilyName as (String) -> Unit
        composer.endReplaceGroup()
        val readFamilyNameError = readFamilyNameError(this.familyNameError)
        val readGivenName = readGivenName(this.givenName)
        composer.startReplaceGroup(-394986905)
        var rememberedGivenName = composer.rememberedValue()
        if (rememberedGivenName == Composer.Empty) {
            // The given name is stored exactly as typed, with no case change and no validation.
            rememberedGivenName = { value: String ->
                setGivenName(givenName, value)
            }
            composer.updateRememberedValue(rememberedGivenName)
        }
        val onGivenNameChange = rememberedGivenName as (String) -> Unit
        composer.endReplaceGroup()
        val readPassportNumber = readPassportNumber(this.passportNumber)
        composer.startReplaceGroup(-394983496)
        var rememberedPassportNumber = composer.rememberedValue()
        if (rememberedPassportNumber == Composer.Empty) {
            // Passport input is uppercased with Locale.ROOT, so "ab123" is stored as "AB123".
            rememberedPassportNumber = { value: String ->
                setPassportNumber(passportNumber, value.uppercase(Locale.ROOT))
            }
            composer.updateRememberedValue(rememberedPassportNumber)
        }
        val onPassportNumberChange = rememberedPassportNumber as (String) -> Unit
        composer.endReplaceGroup()
        val readEmail = readEmail(this.email)
        composer.startReplaceGroup(-394980253)
        var rememberedEmail = composer.rememberedValue()
        if (rememberedEmail == Composer.Empty) {
            // The email is stored as typed, and any checking of it happens only when the form is
            // submitted.
            rememberedEmail = { value: String ->
                setEmail(email, value)
            }
            composer.updateRememberedValue(rememberedEmail)
        }
        val onEmailChange = rememberedEmail as (String) -> Unit
        composer.endReplaceGroup()
        val readPartnerYes = readPartnerYes(this.partnerYes)
        composer.startReplaceGroup(-394977027)
        var rememberedPartnerYes = composer.rememberedValue()
        if (rememberedPartnerYes == Composer.Empty) {
            // The partner choice is always written first. Setting it back to "no" does not clear
            // formErrors and does not change the phase.
            rememberedPartnerYes = { selected: Boolean ->
                setPartnerYes(partnerYes, selected)
                // Choosing a partner application is a trap that ends in an immediate refusal.
                if (selected) {
                    // This replaces the whole error list with one message, and goToResult is then
                    // called with false as the success value.
                    setFormErrors(formErrors, listOf("陷阱：选择「是」会触发即时拒签。新西兰 WHV 不支持伴侣联合申请。"))
                    goToResult(resultSuccess, phase, false)
                }
            }
            composer.updateRememberedValue(rememberedPartnerYes)
        }
        val onPartnerYesChange = rememberedPartnerYes as (Boolean) -> Unit
        composer.endReplaceGroup()
        // The live SnapshotStateList is passed as a read-only List, so NzForm sees each checkbox
        // change without a copy being made.
        val readDeclarations: List<Boolean> = this.declarations
        composer.startReplaceGroup(-394966024)
        var rememberedDeclaration = composer.rememberedValue()
        if (rememberedDeclaration == Composer.Empty) {
            // The write goes to the shared list by position, so the index must be below the list
            // size or the set throws.
            rememberedDeclaration = { index: Int, checked: Boolean ->
                declarations[index] = checked
            }
            composer.updateRememberedValue(rememberedDeclaration)
        }
        val onDeclarationChange = rememberedDeclaration as (Int, Boolean) -> Unit
        composer.endReplaceGroup()
        val readFormErrors = readFormErrors(this.formErrors)
        composer.startReplaceGroup(-394962427)
        var rememberedSubmit = composer.rememberedValue()
        if (rememberedSubmit == Composer.Empty) {
            // The submit callback does no work of its own. submitForm receives every field state,
            // the declarations and the result states, and does the validation and the phase
            // change.
            rememberedSubmit = {
                submitForm(declarations, familyName, familyNameError, givenName, passportNumber, email, formErrors, phase, resultSuccess)
            }
            composer.updateRememberedValue(rememberedSubmit)
        }
        val onSubmit = rememberedSubmit as () -> Unit
        composer.endReplaceGroup()
        // The two trailing integers are fixed change-flag words for NzForm's parameters. The
        // callbacks passed in are the remembered instances, so NzForm receives the same lambda
        // objects on every recomposition.
        NzForm(mode, readFormSpotsLive, readTimeRemainingInForm, readFamilyName, onFamilyNameChange, readFamilyNameError, readGivenName, onGivenNameChange, readPassportNumber, onPassportNumberChange, readEmail, onEmailChange, readPartnerYes, onPartnerYesChange, readDeclarations, onDeclarationChange, readFormErrors, onSubmit, composer, 817913856, 12807216)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
