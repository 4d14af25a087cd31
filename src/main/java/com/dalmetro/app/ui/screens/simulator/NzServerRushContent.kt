/*
 * Composable body for the server-rush stage. It reads seven shared states for display and hands
 * them to NzServerRush along with one refresh callback. That callback calls attemptRefresh,
 * launched through the given coroutine scope, with the full set of rush, queue, form-spot and
 * phase states. This lets a refresh update values that later stages read.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.coroutines.CoroutineScope

internal class NzServerRushContent(
    private val scope: CoroutineScope,
    private val errorType: MutableState<NzError>,
    private val serverLoad: MutableFloatState,
    private val spotsRemaining: MutableIntState,
    private val successfulClears: MutableIntState,
    private val clearsNeeded: MutableIntState,
    private val refreshAttempts: MutableIntState,
    private val isRefreshing: MutableState<Boolean>,
    private val queuePosition: MutableIntState,
    private val queueEstimate: MutableIntState,
    private val formSpotsLive: MutableIntState,
    private val phase: MutableState<NzPhase>
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low change bits equal 2 and the composer is skipping, the previous rush UI is
        // kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(379679044, changed, -1, "com.dalmetro.app.ui.screens.simulator.NZSimulatorScreen.<anonymous>.<anonymous> (NZSimulatorScreen.kt:287)")
        }
        // These states are read on every run before the callback group, and the values are passed
        // to NzServerRush in this same order.
        val error = readErrorType(this.errorType)
        val load = readServerLoad(this.serverLoad)
        val remaining = readSpotsRemaining(this.spotsRemaining)
        val clears = readSuccessfulClears(this.successfulClears)
        val needed = readClearsNeeded(this.clearsNeeded)
        val attempts = readRefreshAttempts(this.refreshAttempts)
        val refreshing = readIsRefreshing(this.isRefreshing)
        composer.startReplaceGroup(-395019479)
        // The refresh callback is recreated only when the coroutine scope changes.
        val scopeChanged = composer.changedInstance(this.scope)
        var onRefresh = composer.rememberedValue()
        // changedInstance compares the scope by identity. The callback is rebuilt on first
        // composition or when a different scope object arrives, and otherwise the stored lambda is
        // reused.
        if (scopeChanged || onRefresh == Composer.Empty) {
            onRefresh = {
                attemptRefresh(scope, isRefreshing, refreshAttempts, serverLoad, spotsRemaining, errorType, successfulClears, clearsNeeded, queuePosition, queueEstimate, formSpotsLive, phase)
            }
            composer.updateRememberedValue(onRefresh)
        }
        // This endReplaceGroup closes the startReplaceGroup above. The two calls must stay paired
        // even when no new callback is built.
        composer.endReplaceGroup()
        // onRefresh is stored as Any in the slot table and is cast back to a no-argument function
        // before it is passed on.
        NzServerRush(error, load, remaining, clears, needed, attempts, refreshing, onRefresh as () -> Unit, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
