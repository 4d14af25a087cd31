/*
 * Keeps AI quota state for the UI in one AiToolsUiState flow, driven by login status. The init
 * collector mirrors isLoggedIn, loads the quota on each login, and clears quota and error on
 * logout. loadQuota stores either the successful response or its failure message. quotaBannerText
 * builds a one-line banner from the current state.
 */
package com.dalmetro.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.WHVNetworkService
import com.dalmetro.app.data.service.AuthService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** AI 配额：登录后加载，并生成横幅文案 */
@HiltViewModel
class WhvAiNetworkViewModel @Inject constructor(
    val network: WHVNetworkService,
    private val api: ApiService,
    private val authService: AuthService,
) : ViewModel() {

    private val _ui = MutableStateFlow(AiToolsUiState())
    val uiState: StateFlow<AiToolsUiState> = _ui.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs for the whole life of the view model, and every true emission starts a fresh
            // loadQuota.
            authService.isLoggedIn.collect { logged ->
                _ui.update { it.copy(isLoggedIn = logged) }
                if (logged) loadQuota() else _ui.update {
                    it.copy(quotaError = null, quota = null)
                }
            }
        }
    }

    fun loadQuota() {
        viewModelScope.launch {
            _ui.update { it.copy(isLoading = true, quotaError = null) }
            runCatching { api.getAiQuota() }
                .onSuccess { r ->
                    _ui.update {
                        // A response with success false counts as an error: quota becomes null and
                        // the response message becomes quotaError.
                        it.copy(
                            quota = if (r.success) r else null,
                            quotaError = if (!r.success) r.message else null,
                            isLoading = false,
                        )
                    }
                }
                .onFailure { e ->
                    _ui.update { it.copy(quotaError = e.message, isLoading = false) }
                }
        }
    }

    /**
     * Reads a snapshot of the state rather than collecting it, so callers must call it again after
     * uiState changes. With no quota and no error, for example while loading, it returns null.
     */
    fun quotaBannerText(): String? {
        val s = _ui.value
        if (!s.isLoggedIn) return "登录后可使用 AI 工具（免费用户每日 1 次）"
        val q = s.quota ?: return if (s.quotaError != null) "额度加载失败" else null
        val rem = q.remaining
        val lim = q.dailyLimit
        val tier = q.tier
        // Both counts must be present to build the banner. For example, remaining 0 and limit 1
        // give "0 / 1". Tiers gold and lifetime get the member label, and every other tier gets
        // the free label.
        if (rem != null && lim != null) {
            val label = if (tier == "gold" || tier == "lifetime") "会员" else "免费"
            return "今日 AI 剩余 $rem / $lim 次（$label）"
        }
        return null
    }
}
