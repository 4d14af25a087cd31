/*
 * Keeps the day calculator's work periods and visa target in a StateFlow, and restores the periods
 * from JSON in StorageService when it is built. upsert and remove build a new list and hand it to
 * commit, which publishes it and then saves it under KEY. setTarget only changes memory, so the
 * target is not persisted.
 */
package com.dalmetro.app.ui.screens.daycalculator

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmetro.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class DayCalculatorViewModel @Inject constructor(
    private val storage: StorageService,
) : ViewModel() {

    private val gson = Gson()
    private val _state = MutableStateFlow(DayCalcState())
    val state: StateFlow<DayCalcState> = _state.asStateFlow()

    init {
        // Restore persisted periods; unreadable JSON is ignored.
        val raw = storage.getString(KEY)
        if (!raw.isNullOrBlank()) {
            runCatching {
                val type = object : TypeToken<List<WorkPeriod>>() {}.type
                // Malformed JSON either throws or yields null, and getOrNull then leaves the
                // default state in place.
                gson.fromJson<List<WorkPeriod>>(raw, type)
            }.getOrNull()?.let { restored ->
                _state.value = _state.value.copy(periods = restored)
            }
        }
    }

    fun setTarget(target: VisaTarget) {
        _state.value = _state.value.copy(target = target)
    }

    fun upsert(period: WorkPeriod) {
        val list = _state.value.periods.toMutableList()
        val idx = list.indexOfFirst { it.id == period.id }
        // A matching id is replaced in place; a new id is appended.
        if (idx >= 0) list[idx] = period else list.add(period)
        commit(list)
    }

    fun remove(id: String) {
        // An unknown id still commits and rewrites storage.
        commit(_state.value.periods.filterNot { it.id == id })
    }

    private fun commit(list: List<WorkPeriod>) {
        _state.value = _state.value.copy(periods = list)
        storage.setString(KEY, gson.toJson(list))
    }

    companion object {
        private const val KEY = "whv_day_calc_periods_v1"
    }
}
