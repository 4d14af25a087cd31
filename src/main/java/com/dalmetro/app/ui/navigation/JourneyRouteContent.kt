/*
 * `invoke` receives scope and entry but calls `JourneyScreen` with none, so the screen gets no
 * route or back-stack data.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dalmetro.app.ui.screens.journey.JourneyScreen

/** Route content for the journey tab. */
internal object JourneyRouteContent {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        JourneyScreen()
    }
}
