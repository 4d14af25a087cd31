package com.dalmetro.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.AdPopupItem
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AdPopupViewModel @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
) : ViewModel() {

    private val _popup = MutableStateFlow<AdPopupItem?>(null)
    val popup: StateFlow<AdPopupItem?> = _popup.asStateFlow()

    /**
     * Loads the server's popup and shows it once nothing blocks it. Members never see it, and a
     * popup the user already closed stays closed. Any failure means no popup.
     */
    suspend fun displayEffects(memberActive: () -> Boolean, shouldBlock: () -> Boolean) {
        if (memberActive()) return
        val item = runCatching { api.getAdPopup() }.getOrNull()?.takeIf { it.success }?.data ?: return
        if (storage.getString(KEY_DISMISSED_ID, null) == item.id) return
        while (shouldBlock()) delay(BLOCK_POLL_MS)
        // Membership may have started while the popup waited.
        if (memberActive()) return
        _popup.value = item
    }

    fun dismiss() {
        _popup.value?.let { storage.setString(KEY_DISMISSED_ID, it.id) }
        _popup.value = null
    }

    /** Tracking is best effort; a failed report changes nothing on screen. */
    fun onDisplayed(id: String) {
        viewModelScope.launch { runCatching { api.trackAdPopupImpression(id) } }
    }

    fun trackClick(id: String) {
        viewModelScope.launch { runCatching { api.trackAdPopupClick(id) } }
    }

    private companion object {
        const val KEY_DISMISSED_ID = "ad_popup_dismissed_id"
        const val BLOCK_POLL_MS = 500L
    }
}
