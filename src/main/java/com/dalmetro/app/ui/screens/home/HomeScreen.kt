package com.dalmetro.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay

private const val SECOND_MILLIS = 1_000L
private const val DAY_MILLIS = 86_400_000L
// The tide rises over the last 30 days before the countdown target.
private const val TIDE_SPAN_MILLIS = 30 * DAY_MILLIS

@Composable
fun HomeScreen(
    onSimulatorEntry: () -> Unit,
    onCostCalculator: () -> Unit,
    onEmergency: () -> Unit,
    onGuide: () -> Unit,
    onBallotGuide: () -> Unit,
    onDocumentPrep: () -> Unit,
    onLandingSurvival: () -> Unit,
    onDayCalculator: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    val country = rememberSaveable { mutableStateOf(HomeCountry.AU) }
    LaunchedEffect(Unit) { viewModel.load() }
    LaunchedEffect(Unit) {
        while (true) {
            delay(SECOND_MILLIS)
            now.value = System.currentTimeMillis()
        }
    }
    val phase = auBallotPhaseAt(now.value, state)
    val nzDays = ((state.nzOpenMillis - now.value) / DAY_MILLIS).coerceAtLeast(0)
    val hero = tideHeroModel(country.value, phase, state, now.value)
    val heroState = rememberUpdatedState(hero)
    val items = listOf(
        HomeSpotUi("费用计算器", "估算签证、机票、保险和落地初期的花费", "工具", onCostCalculator),
        HomeSpotUi("紧急求助", "澳新报警、急救和领事保护电话", "工具", onEmergency),
    ) + state.news.map { HomeSpotUi(it.title, it.summary, it.tag) }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = HomeScreenLazyListLambda(
            items, hero, heroState, country, phase, onBallotGuide, onDocumentPrep, onLandingSurvival, onDayCalculator,
            nzDays, onSimulatorEntry, state.nzOpenMillis, country, onGuide, now
        ),
    )
}

internal fun auBallotPhaseAt(nowMillis: Long, state: HomeUiState): AuBallotPhase = when {
    nowMillis < state.auRegStartMillis -> AuBallotPhase.BeforeRegistration
    nowMillis < state.auRegEndMillis -> AuBallotPhase.RegistrationOpen
    nowMillis < state.auSelectionEndMillis -> AuBallotPhase.SelectionOngoing
    else -> AuBallotPhase.CycleEnded
}

internal fun tideHeroModel(country: HomeCountry, phase: AuBallotPhase, state: HomeUiState, nowMillis: Long): TideHeroModel {
    val stale = if (state.dataStale) "（网络不可用，显示本地数据）" else ""
    if (country == HomeCountry.AU) {
        val (status, target) = when (phase) {
            AuBallotPhase.BeforeRegistration -> "距 Ballot 登记开放" to state.auRegStartMillis
            AuBallotPhase.RegistrationOpen -> "Ballot 登记进行中，距截止" to state.auRegEndMillis
            AuBallotPhase.SelectionOngoing -> "抽签进行中，距本轮结束" to state.auSelectionEndMillis
            AuBallotPhase.CycleEnded -> "本轮抽签已结束，留意下一年度公告" to null
        }
        val detail = "登记费 AUD ${state.auBallotFee} · 签证费 AUD ${state.auVisaFee} · 名额 ${state.auQuota}$stale"
        return countdownHero("澳大利亚", "澳洲 462 签证 ${state.programYear}", status, target, phase == AuBallotPhase.RegistrationOpen, nowMillis, detail)
    }
    val opened = nowMillis >= state.nzOpenMillis
    val status = if (opened) "本轮名额已开放，以移民局官网为准" else "距名额开放"
    return countdownHero("新西兰", "新西兰打工度假签证", status, state.nzOpenMillis.takeIf { !opened }, false, nowMillis, "名额 ${state.nzQuota} · 先到先得$stale")
}

// Without a target the hero shows low tide and no countdown.
private fun countdownHero(label: String, title: String, status: String, target: Long?, urgent: Boolean, nowMillis: Long, detail: String): TideHeroModel {
    if (target == null) return TideHeroModel(label, title, status, 0f, urgent, detailLine = detail)
    val left = (target - nowMillis).coerceAtLeast(0)
    return TideHeroModel(
        countryLabel = label,
        title = title,
        statusLine = status,
        tideProgress = (1f - left.toFloat() / TIDE_SPAN_MILLIS).coerceIn(0f, 1f),
        isUrgent = urgent,
        days = (left / DAY_MILLIS).toInt(),
        hours = (left / 3_600_000L % 24).toInt(),
        minutes = (left / 60_000L % 60).toInt(),
        seconds = (left / SECOND_MILLIS % 60).toInt(),
        detailLine = detail,
    )
}
