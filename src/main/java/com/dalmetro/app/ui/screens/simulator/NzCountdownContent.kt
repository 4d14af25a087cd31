/*
 * Composable body for the countdown stage, held as a (Composer, Int) function object over two
 * shared int states. On each run it reads the remaining seconds and a tip index and passes them to
 * NzCountdown. The tip index chooses which entry of nzCountdownTips is shown.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class NzCountdownContent(
    private val countdownSeconds: MutableIntState,
    private val countdownTipIndex: MutableIntState
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two change bits equal 2 and the composer reports skipping, the earlier
        // output is kept and the body does not run.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The trace start here and the end at the bottom run only while tracing is on, and they
        // always come as a pair.
        if (isTraceInProgress()) {
            traceEventStart(-2140428965, changed, -1, "com.dalmetro.app.ui.screens.simulator.NZSimulatorScreen.<anonymous>.<anonymous> (NZSimulatorScreen.kt:283)")
        }
        NzCountdown(readCountdownSeconds(this.countdownSeconds), nzCountdownTips[readCountdownTipIndex(this.countdownTipIndex)], composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
