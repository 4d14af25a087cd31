/*
 * Waits 800 milliseconds, then calls the dismiss callback; if cancelled, it never calls it.
 */
package com.dalmetro.app.ui.fullversion

import kotlinx.coroutines.delay

suspend fun dismissAfterDelay(onDismiss: () -> Unit) {
    delay(800)
    onDismiss()
}
