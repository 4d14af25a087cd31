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
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onFourth: () -> Unit,
    private val firstTime: Long,
    private val onFifth: () -> Unit,
    private val secondTime: Long,
    private val countryState2: MutableState<HomeCountry>,
    private val onSixth: () -> Unit,
    private val now: MutableState<Long>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        // Arguments are positional and several share a type (six callbacks, two Long times, two
        // country states), so a swapped pair still compiles. Keep this order in step with
        // buildHomeScreenList.
        buildHomeScreenList(
            items, hero, heroState, countryState, phase, onFirst, onSecond, onThird, onFourth, firstTime, onFifth, secondTime, countryState2, onSixth, now, LazyColumn
        )
    }
}
