/*
 * Holds a ProfileUiState snapshot assembled from AuthService flows and StorageService reads,
 * rebuilt whole by refresh.
 */
package com.dalmetro.app.ui.screens.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.service.AuthService
import com.dalmetro.app.data.service.displayName
import com.dalmetro.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val authService: AuthService,
    private val storage: StorageService
) : ViewModel() {

    private val _ui = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // The combined values are discarded; combine only signals that login state or user
            // changed, and refresh then reads the current values itself. It first fires once both
            // flows have emitted.
            combine(authService.isLoggedIn, authService.currentUser) { _, _ -> }.collect { refresh() }
        }
    }

    /**
     * Storage is not observable, so the screen calls this whenever it is shown again, e.g. after
     * login or a purchase.
     */
    fun refresh() {
        // Replaces the entire state, so every field reflects the same moment; storage reads run
        // synchronously on the calling thread.
        _ui.value = ProfileUiState(
            isLoggedIn = authService.isLoggedIn.value,
            displayName = authService.currentUser.value?.displayName,
            isMember = storage.isMembershipActive(),
            membershipExpiryEpochMs = storage.getMembershipExpiryEpochMs(),
            membershipProductId = storage.getMembershipProductId()
        )
    }
}
