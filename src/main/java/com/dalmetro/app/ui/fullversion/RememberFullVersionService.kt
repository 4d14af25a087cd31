/*
 * Looks up the app-wide FullVersionService through a Hilt entry point on the application context
 * and keeps it across recompositions, so composables that Hilt does not inject can still use it.
 */
package com.dalmetro.app.ui.fullversion

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dalmetro.app.data.fullversion.FullVersionEntryPoint
import com.dalmetro.app.data.fullversion.FullVersionService
import dagger.hilt.android.EntryPointAccessors

/** The app-wide FullVersionService, for composables that Hilt does not inject. */
@Composable
fun rememberFullVersionService(): FullVersionService {
    val appContext = LocalContext.current.applicationContext
    // Keyed on the application context, so the entry-point lookup runs again only if that context
    // changes.
    return remember(appContext) {
        EntryPointAccessors.fromApplication(appContext, FullVersionEntryPoint::class.java).fullVersionService()
    }
}
