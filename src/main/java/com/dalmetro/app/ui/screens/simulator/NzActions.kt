package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Average number of places the NZ queue moves per second; the queue ETA is based on it. */
internal const val NZ_QUEUE_PER_SECOND = 80

internal fun goToResult(resultSuccess: MutableState<Boolean>, phase: MutableState<NzPhase>, success: Boolean) {
    resultSuccess.value = success
    phase.value = NzPhase.Result
}

/**
 * Checks the NZ form. With errors the form stays open and lists them; otherwise the run moves to
 * Submitting, and NZSimulatorScreen finishes it through goToResult.
 */
internal fun submitForm(
    declarations: SnapshotStateList<Boolean>,
    familyName: MutableState<String>,
    familyNameError: MutableState<String?>,
    givenName: MutableState<String>,
    passportNumber: MutableState<String>,
    email: MutableState<String>,
    formErrors: MutableState<List<String>>,
    phase: MutableState<NzPhase>,
    resultSuccess: MutableState<Boolean>
) {
    val errors = nzFormErrors(declarations, familyName.value, givenName.value, passportNumber.value, email.value)
    familyNameError.value = if (hasCjk(familyName.value)) NZ_FAMILY_NAME_CJK_ERROR else null
    formErrors.value = errors
    if (errors.isEmpty()) {
        resultSuccess.value = true
        phase.value = NzPhase.Submitting
    }
}

/**
 * One press of refresh on the overloaded server. Most presses fail with a gateway error; once
 * enough get through, the run joins the queue.
 */
internal fun attemptRefresh(
    scope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    refreshAttempts: MutableIntState,
    serverLoad: MutableFloatState,
    spotsRemaining: MutableIntState,
    errorType: MutableState<NzError>,
    successfulClears: MutableIntState,
    clearsNeeded: MutableIntState,
    queuePosition: MutableIntState,
    queueEstimate: MutableIntState,
    formSpotsLive: MutableIntState,
    phase: MutableState<NzPhase>
) {
    // Checked and set before launching, so quick double presses start one request only.
    if (isRefreshing.value) return
    isRefreshing.value = true
    refreshAttempts.intValue++
    scope.launch {
        try {
            delay(Random.nextLong(400, 1200))
            serverLoad.floatValue = Random.nextDouble(0.85, 0.995).toFloat()
            spotsRemaining.intValue = (spotsRemaining.intValue - Random.nextInt(5, 30)).coerceAtLeast(0)
            if (Random.nextInt(100) < 45) {
                successfulClears.intValue++
            } else {
                errorType.value = NzError.entries.random()
            }
            if (successfulClears.intValue >= clearsNeeded.intValue) {
                queuePosition.intValue = Random.nextInt(300, 1500)
                queueEstimate.intValue = queuePosition.intValue / NZ_QUEUE_PER_SECOND + 1
                formSpotsLive.intValue = spotsRemaining.intValue
                phase.value = NzPhase.Queue
            }
        } finally {
            isRefreshing.value = false
        }
    }
}
