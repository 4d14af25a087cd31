package com.dalmetro.app.ui.screens.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Builds the home screen's lazy list from the captured screen state and callbacks.
internal class HomeScreenLazyListLambda(
    private val items: List<HomeSpotUi>,
    private val hero: TideHeroModel,
    private val heroState: State<TideHeroModel>,
    private val countryState: MutableState<HomeCountry>,
    private val phase: AuBallotPhase,
    private val onBallotGuide: () -> Unit,
    private val onDocumentPrep: () -> Unit,
    private val onLandingSurvival: () -> Unit,
    private val onDayCalculator: () -> Unit,
    private val nzDays: Long,
    private val onSimulator: () -> Unit,
    private val nzTargetMillis: Long,
    private val actionsCountry: MutableState<HomeCountry>,
    private val onGuide: () -> Unit,
    private val now: MutableState<Long>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Arguments are positional and several share a type (six callbacks, two Longs, two
        // country states), so a swapped pair still compiles. Keep this order in step with
        // buildHomeScreenList.
        buildHomeScreenList(
            items, hero, heroState, countryState, phase, onBallotGuide, onDocumentPrep, onLandingSurvival, onDayCalculator, nzDays, onSimulator, nzTargetMillis, actionsCountry, onGuide, now, scope
        )
    }
}
