package com.dalmetro.app.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.service.AuthException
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
class LoginViewModel @Inject constructor(
    private val authService: AuthService,
    private val membershipService: MembershipService
) : ViewModel() {

    private val _ui = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _ui.asStateFlow()

    fun submit(phone: String, password: String, register: Boolean) {
        if (_ui.value.isLoading) return
        if (phone.isBlank() || password.isBlank()) {
            _ui.update { it.copy(error = "请输入手机号和密码") }
            return
        }
        viewModelScope.launch {
            _ui.update { it.copy(isLoading = true, error = null) }
            try {
                if (register) authService.register(phone, password)
                else authService.login(phone, password)
                // Membership belongs to the account, so it is fetched before leaving the screen.
                membershipService.syncMembershipStatusFromServer()
                _ui.update { it.copy(isLoading = false, isDone = true) }
            } catch (e: AuthException) {
                _ui.update { it.copy(isLoading = false, error = e.message) }
            } catch (e: Exception) {
                _ui.update { it.copy(isLoading = false, error = "网络异常，请稍后重试") }
            }
        }
    }
}
