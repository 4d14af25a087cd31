package com.dalmetro.app.ui.screens.journey

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.journeyDataStore
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.JourneyProgressRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// ─── DataStore ──────────────────────────────────────────────────────────────

private val JourneyCheckKey = stringSetPreferencesKey("journey_checks_v1")
private val JourneyPushPendingKey = booleanPreferencesKey("journey_push_pending")

@HiltViewModel
class JourneyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService
) : ViewModel() {

    private val store = context.journeyDataStore

    private val _state = MutableStateFlow(JourneyUiState())
    val state: StateFlow<JourneyUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Stored checks load before pull, so the cloud merge adds onto them; a missing key
            // reads as empty.
            val local = store.data.first()[JourneyCheckKey] ?: emptySet<String>()
            _state.value = _state.value.copy(checked = local)
            pull()
            // Settings clears the progress by removing the key; the ticks follow while this view model lives.
            store.data.filter { it[JourneyCheckKey] == null }.collect { _state.value = _state.value.copy(checked = emptySet()) }
        }
    }

    fun setCountry(country: JourneyCountry) {
        _state.value = _state.value.copy(country = country)
    }

    /** 手动勾选/取消：本地先乐观更新，后台再同步到云端 */
    fun setDone(id: String, done: Boolean) {
        val next = _state.value.checked.toMutableSet()
        if (done) next.add(id) else next.remove(id)
        // Immutable copy taken now, so the coroutine writes and sends the set as of this tap, not
        // later changes.
        val snapshot = next.toSet()
        _state.value = _state.value.copy(checked = snapshot)
        viewModelScope.launch {
            // Saved locally before the network call, so the change survives when push fails; a
            // failed push is sent again at the next pull.
            persist(snapshot)
            push(snapshot)
        }
    }

    private suspend fun pull() {
        _state.value = _state.value.copy(syncing = true)
        try {
            // Ticks that never reached the cloud go up first, so the union below cannot bring back
            // an id unchecked while the push failed.
            if (store.data.first()[JourneyPushPendingKey] == true) push(_state.value.checked)
            val resp = api.getJourneyProgress()
            val cloud = resp.data?.completedIds
            if (resp.success && !cloud.isNullOrEmpty()) {
                // Union only: cloud ids are added, never removed. A failed or empty response leaves
                // local checks unchanged.
                val merged = _state.value.checked + cloud
                persist(merged)
                _state.value = _state.value.copy(checked = merged)
            }
        } catch (e: Exception) {
            /* 静默：异常忽略 */
        } finally {
            // Runs in finally, so syncing clears even when the request throws.
            _state.value = _state.value.copy(syncing = false)
        }
    }

    private suspend fun persist(ids: Set<String>) {
        store.edit { it[JourneyCheckKey] = ids }
    }

    private suspend fun push(ids: Set<String>) {
        try {
            api.updateJourneyProgress(
                JourneyProgressRequest(
                    completedIds = ids.sorted(),
                    country = _state.value.country.code
                )
            )
            store.edit { it.remove(JourneyPushPendingKey) }
        } catch (e: Exception) {
            store.edit { it[JourneyPushPendingKey] = true }
        }
    }
}
