/*
 * Composable body for the queue stage. It reads three shared int states on each run, the queue
 * position, the estimate and the spots remaining, and passes them unchanged to NzQueue. There are
 * no callbacks, so this stage only displays values that other code updates.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class NzQueueContent(
    private val queuePosition: MutableIntState,
    private val queueEstimate: MutableIntState,
    private val spotsRemaining: MutableIntState
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two change bits equal 2 and the composer is skipping, the last queue UI is
        // reused.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1891788701, changed, -1, "com.dalmetro.app.ui.screens.simulator.NZSimulatorScreen.<anonymous>.<anonymous> (NZSimulatorScreen.kt:300)")
        }
        // Argument order matters because NzQueue takes three bare Ints: position first, then
        // estimate, then spots remaining.
        NzQueue(readQueuePosition(this.queuePosition), readQueueEstimate(this.queueEstimate), readSpotsRemaining(this.spotsRemaining), composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
