package com.dalmetro.app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalmetro.app.ui.theme.WhvTeal

// Plain builder behind HomeScreenLazyListLambda; the scope comes last so the lambda can pass it through.
internal fun buildHomeScreenList(
    items: List<HomeSpotUi>,
    hero: TideHeroModel,
    heroState: State<TideHeroModel>,
    countryState: MutableState<HomeCountry>,
    phase: AuBallotPhase,
    onBallotGuide: () -> Unit,
    onDocumentPrep: () -> Unit,
    onLandingSurvival: () -> Unit,
    onDayCalculator: () -> Unit,
    nzDays: Long,
    onSimulator: () -> Unit,
    nzTargetMillis: Long,
    actionsCountry: MutableState<HomeCountry>,
    onGuide: () -> Unit,
    now: MutableState<Long>,
    scope: LazyListScope,
) {
    // Keyed by country, so switching the chip replays the hero's entry animation.
    scope.item(key = hero.countryLabel) { HomeScreenHeroItem(heroState.value) }
    scope.item { HomeScreenCountryChips(countryState) }
    scope.item {
        HomeNextActions(phase, onBallotGuide, onDocumentPrep, onLandingSurvival, onDayCalculator, nzDays, onSimulator, nzTargetMillis, actionsCountry, now)
    }
    scope.item {
        Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("工具与资讯", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            NextActionCard("申请攻略", "澳洲、新西兰打工度假申请步骤", Icons.AutoMirrored.Outlined.MenuBook, onClick = onGuide)
        }
    }
    scope.items(items) { HomeSpotRow(it) }
}

@Composable
private fun HomeSpotRow(spot: HomeSpotUi) {
    val onClick = spot.onClick
    // News rows have no target, so only tool rows are clickable.
    val clickModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).then(clickModifier)) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(spot.tag, color = WhvTeal, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.SemiBold)
            Text(spot.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            Text(spot.summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
