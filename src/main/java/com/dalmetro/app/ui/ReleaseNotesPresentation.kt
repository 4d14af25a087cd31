/*
 * Runs the release notes presentation once, with a lambda that reads the block flag's current
 * value each time it is called.
 */
package com.dalmetro.app.ui

import androidx.compose.runtime.State
import com.dalmetro.app.ui.viewmodel.ReleaseNotesViewModel

suspend fun runReleaseNotesPresentation(
    releaseNotesVm: ReleaseNotesViewModel,
    blockReleaseNotes: State<Boolean>,
) {
    releaseNotesVm.runPresentationOnce {
        blockReleaseNotes.value
    }
}
