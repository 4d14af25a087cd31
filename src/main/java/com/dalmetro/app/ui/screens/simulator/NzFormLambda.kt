package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.Composer

// Restart lambda that calls NzForm again with the captured arguments.
class NzFormLambda(
    private val mode: NzMode,
    private val formSpotsLive: Int,
    private val timeRemainingInForm: Int,
    private val familyName: String,
    private val onFamilyNameChange: (String) -> Unit,
    private val familyNameError: String?,
    private val givenName: String,
    private val onGivenNameChange: (String) -> Unit,
    private val passportNumber: String,
    private val onPassportNumberChange: (String) -> Unit,
    private val email: String,
    private val onEmailChange: (String) -> Unit,
    private val partnerYes: Boolean,
    private val onPartnerYesChange: (Boolean) -> Unit,
    private val declarations: List<Boolean>,
    private val onDeclarationChange: (Int, Boolean) -> Unit,
    private val formErrors: List<String>,
    private val onSubmit: () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : (Composer, Int) -> Unit {

    /**
     * Calls NzForm again with the captured arguments. OR-ing 1 into changed sets the force bit, so
     * the body runs instead of being skipped. updateChangedFlags adapts both stored change masks
     * for this new call.
     */
    override fun invoke(composer: Composer, force: Int) {
        NzForm(this.mode, this.formSpotsLive, this.timeRemainingInForm, this.familyName, this.onFamilyNameChange, this.familyNameError, this.givenName, this.onGivenNameChange, this.passportNumber, this.onPassportNumberChange, this.email, this.onEmailChange, this.partnerYes, this.onPartnerYesChange, this.declarations, this.onDeclarationChange, this.formErrors, this.onSubmit, composer, updateChangedFlags(this.changed or 1), updateChangedFlags(this.changed1))
    }
}

// The runtime's updateChangedFlags is internal, so this private copy does the same bit work: on a
// restart every "different" argument counts as "same", while "static" ones stay static.
private fun updateChangedFlags(flags: Int): Int {
    val lowBits = flags and 0x12492492
    val highBits = flags and 0x24924924
    return (flags and (lowBits or highBits).inv()) or (lowBits or (highBits shr 1)) or ((lowBits shl 1) and highBits)
}
