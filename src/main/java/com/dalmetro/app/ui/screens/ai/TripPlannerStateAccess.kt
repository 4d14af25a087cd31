/*
 * Thin getters and setters for the MutableState holders passed in by the trip planner. Each setter
 * assigns .value, and that assignment is what makes Compose recompose whatever reads the state.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.runtime.MutableState
import org.json.JSONObject

// Plain accessors on the trip planner's state holders, used by requestTripPlan and the button.

internal fun readLoading(state: MutableState<Boolean>): Boolean = state.value

internal fun setLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setError(state: MutableState<String?>, value: String?) {
    state.value = value
}

internal fun readDestinationCity(state: MutableState<String>): String = state.value

internal fun readDuration(state: MutableState<String>): String = state.value

internal fun readBudget(state: MutableState<String>): String = state.value

internal fun readInterests(state: MutableState<String>): String = state.value

internal fun setPhases(state: MutableState<List<JSONObject>>, value: List<JSONObject>) {
    state.value = value
}

internal fun setTotalEstimate(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

internal fun setTips(state: MutableState<List<String>>, value: List<String>) {
    state.value = value
}
