package com.dalmetro.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Hero item of the home screen list; the hero's optional sixth parameter keeps its default.
@Composable
internal fun LazyItemScope.HomeScreenHeroItem(
    hero: TideHeroModel,
) {
    // Named arguments tie each hero field to its parameter, so reordering BeachTideHero's
    // parameters cannot misroute days, hours, minutes or seconds.
    BeachTideHero(countryLabel = hero.countryLabel, title = hero.title, statusLine = hero.statusLine, progress = hero.tideProgress, windowOpen = hero.isUrgent, remainingDays = hero.days, remainingHours = hero.hours, remainingMinutes = hero.minutes, remainingSeconds = hero.seconds, detailNote = hero.detailLine)
}
