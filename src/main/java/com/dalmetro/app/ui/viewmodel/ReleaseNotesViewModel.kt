/*
 * Fetches release notes and decides whether to show them automatically or on request, through
 * three nullable state flows the UI observes. fetchAndCache stores each successful response in
 * payload. runPresentationOnce sets autoPresent only after the first-launch, signature and delay
 * checks pass. dismissAuto records the shown signature, and presentManually reuses the cached
 * payload or fetches a new one into manualPresent.
 */
package com.dalmetro.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.ReleaseNotesResponse
import com.dalmetro.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReleaseNotesViewModel @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
) : ViewModel() {

    private val _payload = MutableStateFlow<ReleaseNotesResponse?>(null)
    val payload: StateFlow<ReleaseNotesResponse?> = _payload.asStateFlow()

    private val _autoPresent = MutableStateFlow<ReleaseNotesResponse?>(null)
    val autoPresent: StateFlow<ReleaseNotesResponse?> = _autoPresent.asStateFlow()

    private val _manualPresent = MutableStateFlow<ReleaseNotesResponse?>(null)
    val manualPresent: StateFlow<ReleaseNotesResponse?> = _manualPresent.asStateFlow()

    /**
     * Set before the first suspension point, so any later call on the same instance returns at
     * once, even while the first call is still waiting.
     */
    private var presentationStarted = false

    /** 每个实例只执行一次；弹出前的延迟期间持续检查 isBlockedProvider */
    suspend fun runPresentationOnce(isBlockedProvider: () -> Boolean) {
        if (presentationStarted) return
        presentationStarted = true

        val hasLaunchedBefore = storage.getString(KEY_HAS_LAUNCHED_BEFORE, null)
        // On the very first launch the marker is stored and the notes are fetched only to fill the
        // cache, so nothing is auto-presented that time.
        if (hasLaunchedBefore == null) {
            storage.setString(KEY_HAS_LAUNCHED_BEFORE, "1")
            fetchAndCache()
            return
        }

        val remote = fetchAndCache() ?: return
        if (!remote.shouldAutoPresent) return

        val signature = remote.signature.orEmpty()
        val seenSignature = storage.getString(KEY_SEEN_SIGNATURE, null)
        // A blank signature never counts as seen, so such notes can auto-present on every launch.
        if (signature.isNotBlank() && seenSignature == signature) return

        if (isBlockedProvider()) return

        // The delay is clamped to 0..60 seconds and waited out in 500 ms ticks. For example, 7
        // seconds gives 14 ticks, and the block is checked before each one, so a block during the
        // wait cancels the popup.
        val delaySec = remote.popupDelaySeconds.coerceIn(0, 60)
        val tickMs = 500L
        repeat((delaySec * 1000L / tickMs).toInt().coerceAtLeast(0)) {
            if (isBlockedProvider()) return
            delay(tickMs)
        }
        if (isBlockedProvider()) return

        _autoPresent.value = remote
    }

    /**
     * Storing the signature makes runPresentationOnce skip these same notes on later launches; a
     * null or blank signature is not stored.
     */
    fun dismissAuto() {
        val sig = _autoPresent.value?.signature
        if (!sig.isNullOrBlank()) {
            storage.setString(KEY_SEEN_SIGNATURE, sig)
        }
        _autoPresent.value = null
    }

    fun dismissManual() {
        _manualPresent.value = null
    }

    /**
     * Cached notes are shown only if they have content. Otherwise a fetch runs in the background,
     * and a failure or empty result leaves manualPresent untouched.
     */
    fun presentManually() {
        val cached = _payload.value
        if (cached != null && cached.hasAnyContent) {
            _manualPresent.value = cached
            return
        }
        viewModelScope.launch {
            val got = fetchAndCache()
            if (got != null && got.hasAnyContent) {
                _manualPresent.value = got
            }
        }
    }

    /**
     * Any exception from the API becomes null here, which leaves the previously cached payload in
     * place.
     */
    private suspend fun fetchAndCache(): ReleaseNotesResponse? {
        val remote = runCatching { api.getReleaseNotes() }.getOrNull() ?: return null
        _payload.value = remote
        return remote
    }

    private companion object {
        const val KEY_HAS_LAUNCHED_BEFORE = "release_notes_has_launched_before"
        const val KEY_SEEN_SIGNATURE = "release_notes_seen_signature"
    }
}
