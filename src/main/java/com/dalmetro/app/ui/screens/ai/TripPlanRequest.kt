/*
 * Sends the trip-planner form to the backend and unpacks the reply. requestTripPlan reads
 * destination, duration, budget and interests from state holders, derives a country code and posts
 * a JSON body. It writes the phases, total estimate and tips, or an error message, back into the
 * output holders, and keeps the loading flag raised while the call runs. fetchTripPlan wraps it
 * for plain-string callers: it builds throwaway holders, runs the request, then reports the
 * results through callbacks.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dalmetro.app.data.network.WHVNetworkService
import org.json.JSONObject

internal suspend fun requestTripPlan(
    network: WHVNetworkService,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    destinationCity: MutableState<String>,
    duration: MutableState<String>,
    budget: MutableState<String>,
    interests: MutableState<String>,
    phases: MutableState<List<JSONObject>>,
    totalEstimate: MutableState<Int?>,
    tips: MutableState<List<String>>
) {
    setLoading(isLoading, true)
    setError(error, null)

    try {
        // Australia when the city names "au" as a word or a known Australian city, otherwise New
        // Zealand; a bare substring would send Auckland or Tauranga as Australia.
        val country = if (
            Regex("\\bau\\b").containsMatchIn(readDestinationCity(destinationCity).lowercase()) ||
            listOf(
                "sydney", "melbourne", "brisbane", "perth", "adelaide", "darwin", "hobart", "canberra",
                "cairns", "gold coast", "broome"
            ).any {
                readDestinationCity(destinationCity).lowercase().contains(it)
            }
        ) {
            "au"
        } else {
            "nz"
        }
        // A duration or budget that does not parse falls back to 12 or 5000, so a duration of "two
        // weeks" is sent as 12.
        val requestBody = JSONObject()
            .put("destinationCity", readDestinationCity(destinationCity))
            .put("duration", readDuration(duration).toIntOrNull() ?: 12)
            .put("budget", readBudget(budget).toIntOrNull() ?: 5000)
            .put("interests", readInterests(interests))
            .put("country", country)
            .put("preferences", "City: ${readDestinationCity(destinationCity)}; Interests: ${readInterests(interests)}")
        val response = network.post(
            "/api/v2/whv/ai/trip-planner",
            requestBody
        )

        // A reply with no success field counts as a failure, and the finally block still clears
        // the loading flag after this return.
        if (!response.optBoolean("success", false)) {
            setError(error, response.optString("message", "规划失败"))
            return
        }

        val data = response.optJSONObject("data")
        // Missing data or phases gives an empty list, while a phase entry that is not an object
        // throws and ends up in the catch as an error.
        val phaseArray = data?.optJSONArray("phases")
        setPhases(
            phases,
            phaseArray?.let { array ->
                (0 until array.length()).map { index -> array.getJSONObject(index) }
            } ?: emptyList()
        )
        // When data exists but has no totalEstimate, optInt gives 0 rather than null, so null
        // appears only when data is missing.
        setTotalEstimate(totalEstimate, data?.optInt("totalEstimate"))
        val tipsArray = data?.optJSONArray("tips")
        setTips(
            tips,
            tipsArray?.let { array ->
                (0 until array.length()).map { index -> array.getString(index) }
            } ?: emptyList()
        )
    } catch (e: Exception) {
        // An exception with no message falls back to a fixed network-error text.
        setError(error, e.message ?: "网络错误")
    } finally {
        setLoading(isLoading, false)
    }
}

/**
 * The screen's entry to requestTripPlan: takes the field values at click time and hands the
 * outcome back through callbacks. On failure onSuccess is not called, so earlier results stay.
 */
internal suspend fun fetchTripPlan(
    network: WHVNetworkService,
    destinationCity: String,
    tripDuration: String,
    budgetTotal: String,
    interests: String,
    onError: (String?) -> Unit,
    onLoading: (Boolean) -> Unit,
    onSuccess: (List<JSONObject>, Int?, List<String>) -> Unit,
) {
    // These holders are new on each call, so one request's results never carry into the next, and
    // they are read only after requestTripPlan returns.
    val isLoading = mutableStateOf(false)
    val error = mutableStateOf<String?>(null)
    val phases = mutableStateOf<List<JSONObject>>(emptyList())
    val totalEstimate = mutableStateOf<Int?>(null)
    val tips = mutableStateOf<List<String>>(emptyList())
    onLoading(true)
    onError(null)
    try {
        requestTripPlan(
            network, isLoading, error, mutableStateOf(destinationCity), mutableStateOf(tripDuration),
            mutableStateOf(budgetTotal), mutableStateOf(interests), phases, totalEstimate, tips,
        )
        // Passing null here clears any error shown from an earlier attempt.
        onError(error.value)
        if (error.value == null) onSuccess(phases.value, totalEstimate.value, tips.value)
    } finally {
        onLoading(false)
    }
}
