/*
 * Renders a form for a trip request (city, months, budget, interests) and, on button press, runs
 * fetchTripPlan in a coroutine, then shows the returned phases, estimated total and tips. All form
 * and result values live in remembered Compose state local to this screen. fetchTripPlan reports
 * back only through its onLoading, onError and onSuccess callbacks, which write into that state,
 * and recomposition then redraws the results. The loading flag both disables the button and is
 * handed, as its holder, to TripPlannerButtonContent.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.WhvTeal
import com.dalmetro.app.ui.viewmodel.WhvAiNetworkViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TripPlannerScreen(onBack: () -> Unit) {
    // The view model comes from Hilt for this destination, and only its network property is used
    // here, passed straight into fetchTripPlan.
    val vm: WhvAiNetworkViewModel = hiltViewModel()
    val network = vm.network

    var destinationCity by remember { mutableStateOf("") }
    // The duration and budget defaults are kept as text because the fields edit text, and they are
    // passed to fetchTripPlan unparsed.
    var tripDuration by remember { mutableStateOf("12") }
    var budgetTotal by remember { mutableStateOf("5000") }
    var interests by remember { mutableStateOf("") }

    // These results live only in remember, so they are lost when the screen leaves composition or
    // the activity is recreated.
    var planPhases by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    var tips by remember { mutableStateOf<List<String>>(emptyList()) }
    var totalEstimated by remember { mutableStateOf<Int?>(null) }

    // The holder itself goes to TripPlannerButtonContent.
    val isLoadingState = remember { mutableStateOf(false) }
    // The delegate reads and writes the same holder that TripPlannerButtonContent receives, so
    // both always see one value.
    var isLoading by isLoadingState
    var errorMessage by remember { mutableStateOf<String?>(null) }

    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("行程规划") },
                navigationIcon = { TripPlannerBackButton(onBack) },
            )
        }
    ) { innerPadding: PaddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding)
                .verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(value = destinationCity, onValueChange = { destinationCity = it },
                modifier = Modifier.fillMaxWidth(), label = { Text("目的地城市") },
                placeholder = { Text("如：Sydney、Broome") },
                singleLine = true)

            // Non-digits are dropped before truncating, so pasting "1a23" yields "12". The value
            // stays between empty and 99.
            OutlinedTextField(value = tripDuration,
                onValueChange = { newVal -> tripDuration = newVal.filter { it.isDigit() }.take(2) },
                modifier = Modifier.fillMaxWidth(), label = { Text("计划时长（月）") },
                singleLine = true)

            // Only digits are kept, with no length cap, so the text can be empty or very long.
            OutlinedTextField(value = budgetTotal,
                onValueChange = { newVal -> budgetTotal = newVal.filter { it.isDigit() } },
                modifier = Modifier.fillMaxWidth(), label = { Text("总预算（AUD）") },
                singleLine = true)

            OutlinedTextField(value = interests, onValueChange = { interests = it },
                modifier = Modifier.fillMaxWidth(), label = { Text("兴趣爱好") },
                placeholder = { Text("如：户外露营、冲浪、摄影、自然探索") },
                singleLine = false, minLines = 2)

            // The message stays visible until onError sets a new value; nothing else on this
            // screen clears it.
            errorMessage?.let {
                Text(text = it, color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall)
            }

            // The button is disabled while loading and while the city is blank, so a
            // whitespace-only city cannot start a request.
            Button(
                onClick = {
                    coroutineScope.launch {
                        // The coroutine runs in the composition's scope and is cancelled if the
                        // screen leaves composition. onSuccess replaces the phases, total and tips
                        // together, so older results are overwritten rather than merged.
                        fetchTripPlan(
                            network = network,
                            destinationCity = destinationCity,
                            tripDuration = tripDuration,
                            budgetTotal = budgetTotal,
                            interests = interests,
                            onError = { errorMessage = it },
                            onLoading = { isLoading = it },
                            onSuccess = { phases, est, tipsList ->
                                planPhases = phases
                                totalEstimated = est
                                tips = tipsList
                            } )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading && destinationCity.isNotBlank(),
                shape = RoundedCornerShape(12.dp)
            ) { TripPlannerButtonContent(isLoadingState) }

            // In "$$total" the first $ is literal and the second interpolates, so 4800 shows as
            // "总预估: $4800".
            totalEstimated?.let { total ->
                Text(text = "总预估: $$total", fontWeight = FontWeight.Bold,
                    color = WhvTeal, style = MaterialTheme.typography.titleMedium)
            }

            planPhases.forEach { phase ->
                val phaseColor = Color(0xFFF1F5F9)
                // Every phase gets the same fixed light background, and TripPhaseContent reads the
                // fields of the raw JSONObject.
                Card(shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = phaseColor)) {
                    TripPhaseContent(phase)
                }
            }

            // The heading is shown only when tips exist, so an empty list adds nothing to the
            // screen.
            if (tips.isNotEmpty()) {
                Text(text = "小贴士", fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium)
                // Each tip is drawn as its own bullet line, in the order the list holds.
                tips.forEach { tip -> Text(text = "• $tip", style = MaterialTheme.typography.bodyMedium) }
            }
        }
    }
}
