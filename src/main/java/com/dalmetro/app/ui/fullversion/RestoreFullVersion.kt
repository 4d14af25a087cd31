/*
 * Waits for the service to restore by source, clears the caller's restoring flag, then reports the
 * outcome.
 */
package com.dalmetro.app.ui.fullversion

import androidx.compose.runtime.MutableState
import com.dalmetro.app.data.fullversion.FullVersionService

suspend fun restoreFullVersion(
    service: FullVersionService,
    source: String,
    onResult: ((Boolean) -> Unit)?,
    restoring: MutableState<Boolean>
) {
    val restored = service.restore(source)
    // The flag is reset only after restore returns, and before the optional callback runs.
    restoring.value = false
    onResult?.invoke(restored)
}
