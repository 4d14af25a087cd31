package com.dalmetro.app.ui.screens.settings

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.journeyDataStore
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.JourneyProgressRequest
import com.dalmetro.app.data.service.AuthException
import com.dalmetro.app.data.service.AuthService
import com.dalmetro.app.data.storage.StorageService
import com.dalmetro.app.ui.screens.journey.JourneyCountry
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// The same key JourneyViewModel keeps its ticks under.
private val JourneyCheckKey = stringSetPreferencesKey("journey_checks_v1")

@HiltViewModel
class SettingsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val authService: AuthService,
    private val storage: StorageService,
    private val api: ApiService
) : ViewModel() {

    /** Outcome of the last action, shown at the top of the screen. */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearPreparationProgress() {
        viewModelScope.launch {
            appContext.journeyDataStore.edit { it.remove(JourneyCheckKey) }
            // The POST replaces the server's copy, which the journey's cloud pull would add back.
            runCatching { api.updateJourneyProgress(JourneyProgressRequest(emptyList(), JourneyCountry.AU.code)) }
            _message.value = "已清除旅程准备进度"
        }
    }

    fun logout() {
        authService.logout()
        // The cached membership belongs to the account that just left.
        storage.clearMembershipStatus()
        _message.value = "已退出登录"
    }

    fun deleteAccount(onDeleted: () -> Unit) {
        viewModelScope.launch {
            try {
                authService.deleteAccount()
                storage.clearMembershipStatus()
                _message.value = "账户已删除"
                onDeleted()
            } catch (e: AuthException) {
                _message.value = e.message
            } catch (e: Exception) {
                _message.value = "网络异常，请稍后重试"
            }
        }
    }
}
