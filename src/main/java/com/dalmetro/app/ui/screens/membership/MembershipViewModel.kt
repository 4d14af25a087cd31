/*
 * Runs a membership purchase through AlipayService and exposes its progress, error and outcome as
 * MembershipUiState, alongside the login flag mirrored from AuthService. After a successful
 * payment it asks MembershipService to sync status from the server before reporting success.
 */
package com.dalmetro.app.ui.screens.membership

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.service.AlipayService
import com.dalmetro.app.data.service.AuthService
import com.dalmetro.app.data.service.MembershipService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MembershipViewModel @Inject constructor(
    private val membershipService: MembershipService,
    private val alipayService: AlipayService,
    private val authService: AuthService
) : ViewModel() {

    private val _ui = MutableStateFlow(MembershipUiState())
    val uiState: StateFlow<MembershipUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // Collects for the view model's lifetime, so isLoggedIn follows every login or logout.
            authService.isLoggedIn.collect { logged ->
                _ui.update { it.copy(isLoggedIn = logged) }
            }
        }
    }

    /** The screen sends logged-out users to login before calling this. */
    fun purchase(activity: Activity, planId: String) {
        if (_ui.value.isPurchasing) return
        viewModelScope.launch {
            // Clearing the previous error and success flag first means the screen shows only this
            // attempt's outcome.
            _ui.update { it.copy(isPurchasing = true, purchaseError = null, purchaseSucceeded = false) }
            val result = alipayService.purchaseMembership(activity, planId)
            // Only a paid order changes the membership, so only then is the status fetched again.
            if (result.isSuccess) membershipService.syncMembershipStatusFromServer()
            // On success the error is null; on failure the exception message is shown, or the
            // default unfinished-payment text when the message is null.
            _ui.update {
                it.copy(
                    isPurchasing = false,
                    purchaseError = result.exceptionOrNull()?.let { e -> e.message ?: "支付未完成" },
                    purchaseSucceeded = result.isSuccess
                )
            }
        }
    }
}
