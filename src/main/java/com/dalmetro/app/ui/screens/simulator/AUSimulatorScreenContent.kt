/*
 * Routes a simulated application flow to one screen per phase: login, dashboard, a multi-section
 * form, payment, processing, confirmation and result. Every piece of state arrives as a hoisted
 * Compose state object, so each screen gets current values plus lambdas that write back into them.
 * Validation for login, form sections and payment runs in those lambdas, and each rejected attempt
 * adds one to the shared error counter. Moving between phases is done by writing phase.value. The
 * Result screen reads the counter, the elapsed session time and the distinct completed sections.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

/** State-holder that renders the correct AU simulator screen for the current phase. */
internal class AUSimulatorScreenContent(
    private val vm: SimulatorViewModel,
    private val onExit: () -> Unit,
    private val phase: MutableState<AuPhase>, private val section: MutableState<AuSection>,
    private val decl: SnapshotStateList<Boolean>,
    private val completed: SnapshotStateList<AuSection>,
    // login
    private val loginUser: MutableState<String>, private val loginPass: MutableState<String>,
    private val captcha: MutableState<Boolean>,
    private val loginLoading: MutableState<Boolean>, private val loginError: MutableState<String>,
    // form
    private val familyName: MutableState<String>, private val givenNames: MutableState<String>,
    private val birthCity: MutableState<String>,
    private val passport1: MutableState<String>, private val passport2: MutableState<String>,
    private val passportMismatch: MutableState<Boolean>,
    private val email: MutableState<String>, private val phone: MutableState<String>,
    private val allSectionsValid: Boolean,
    // payment
    private val cardNumber: MutableState<String>, private val cardExpiry: MutableState<String>,
    private val cardCvv: MutableState<String>,
    private val payProcessing: MutableState<Boolean>, private val payError: MutableState<String>,
    // result
    private val resultPassed: MutableState<Boolean>,
    // shell
    private val sessionTimer: MutableIntState, private val sessionStart: MutableLongState,
    private val timerActive: MutableState<Boolean>, private val errorCount: MutableIntState,
    private val showTimeout: MutableState<Boolean>, private val rank: State<SimRank>
) {
    // Lets the caller invoke an instance like a composable function. The branch is chosen from the
    // argument p, not from phase.value, so the caller decides which phase is drawn.
    @Composable
    operator fun invoke(p: AuPhase) {
        when (p) {
            AuPhase.Login -> AuLogin(
                loginUser.value, { loginUser.value = it },
                loginPass.value, { loginPass.value = it },
                captcha.value, { captcha.value = !captcha.value },
                loginLoading.value, loginError.value,
                {
                    // The old message is cleared first. The checks then run in order: username,
                    // password, captcha. Only the first failing check is reported and counted, so
                    // a blank name with an unticked captcha yields one error, not two.
                    // loginLoading is set only when all three pass.
                    loginError.value = ""
                    when {
                        loginUser.value.isBlank() -> { loginError.value = "请输入用户名"; errorCount.intValue++ }
                        loginPass.value.isBlank() -> { loginError.value = "请输入密码"; errorCount.intValue++ }
                        !captcha.value -> { loginError.value = "请完成人机验证"; errorCount.intValue++ }
                        else -> loginLoading.value = true
                    }
                },
                onExit
            )

            // The surname and both passport fields are uppercased on every edit, so letters typed
            // in either case compare equal in the later passport check.
            AuPhase.Form -> AuForm(
                section.value, completed, { section.value = it },
                familyName.value, { familyName.value = it.uppercase() },
                givenNames.value, { givenNames.value = it },
                birthCity.value, { birthCity.value = it },
                passport1.value, { passport1.value = it.uppercase() },
                passport2.value, { passport2.value = it.uppercase() },
                passportMismatch.value,
                email.value, { email.value = it },
                phone.value, { phone.value = it },
                decl, { i, v -> decl[i] = v },
                allSectionsValid,
                {
                    // Steps back by ordinal. On the first section getOrNull(-1) gives null, so the
                    // section stays put.
                    AuSection.entries.getOrNull(section.value.ordinal - 1)?.let { section.value = it }
                },
                {
                    // The section is recorded before validation, so a Passport section that fails
                    // is still added. Repeated presses also add duplicates, which is why the
                    // result screen counts completed.distinct().
                    completed.add(section.value)
                    if (section.value == AuSection.Passport) {
                        passportMismatch.value = passport1.value != passport2.value
                        // On a mismatch the lambda returns without advancing, which keeps the user
                        // on Passport.
                        if (passportMismatch.value) { errorCount.intValue++; return@AuForm }
                    }
                    // On the last entry ordinal + 1 is out of range, so nothing changes.
                    AuSection.entries.getOrNull(section.value.ordinal + 1)?.let {
                        section.value = it
                    }
                },
                { completed.add(AuSection.Declaration); phase.value = AuPhase.Payment }
            )

            AuPhase.Payment -> AuPayment(
                cardNumber.value, { cardNumber.value = it },
                cardExpiry.value, { cardExpiry.value = it },
                cardCvv.value, { cardCvv.value = it },
                payProcessing.value, payError.value,
                {
                    payError.value = ""
                    // Non-digits are dropped before counting, so "1234 5678 9012 3" has 13 digits
                    // and passes the length check.
                    val digits = cardNumber.value.filter { it.isDigit() }
                    when {
                        // Checks run in order: length, then expiry, then CVV, and only the first
                        // failure is reported and counted. Expiry is tested only for blankness.
                        digits.length < 13 -> { payError.value = "卡号至少 13 位数字"; errorCount.intValue++ }
                        cardExpiry.value.isBlank() -> { payError.value = "请输入有效期"; errorCount.intValue++ }
                        // Like the card number, the CVV counts only its digits.
                        cardCvv.value.count { it.isDigit() } < 3 -> { payError.value = "CVV 至少 3 位"; errorCount.intValue++ }
                        else -> payProcessing.value = true
                    }
                }
            )

            // The dashboard shows the username and the session timer, and its first callback opens
            // the form.
            AuPhase.Dashboard -> AuDashboard(
                loginUser.value, sessionTimer.intValue,
                { phase.value = AuPhase.Form }, onExit
            )

            // Shows the scaffold with empty content for this phase.
            AuPhase.Processing -> AuGovScaffold { }

            // The first callback moves to Result; the second restarts through reset.
            AuPhase.Confirmation -> AuConfirmation(
                resultPassed.value,
                { phase.value = AuPhase.Result },
                { reset() }
            )

            // Elapsed time is computed from sessionStart in milliseconds each time this branch
            // recomposes.
            AuPhase.Result -> AuResult(
                resultPassed.value,
                System.currentTimeMillis() - sessionStart.longValue,
                errorCount.intValue, completed.distinct().size, rank.value,
                { reset() }, onExit
            )
        }
    }

    // Hands the view model and every hoisted state object to resetAll. Both the Confirmation and
    // Result screens call it.
    private fun reset() = resetAll(
        vm, completed, decl, phase, sessionStart, sessionTimer, timerActive, errorCount, showTimeout,
        loginUser, loginPass, captcha, loginLoading, loginError, section, familyName, givenNames,
        birthCity, passport1, passport2, passportMismatch, email, phone, cardNumber, cardExpiry,
        cardCvv, payProcessing, payError, resultPassed
    )
}
