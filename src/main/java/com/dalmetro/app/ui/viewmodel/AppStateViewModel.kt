/*
 * Holds app-wide UI state for onboarding, assessment, login, membership and the global config, and
 * exposes it as one StateFlow. The first state is read synchronously from storage and the auth
 * service. Construction then starts three coroutines: one follows login changes, one loads the
 * global config, and one syncs membership from the server. Flag setters write to storage first and
 * then mirror the value into the flow, so a later buildInitialState sees the same values.
 * Membership queries read storage directly rather than the flow, so they can differ from
 * uiState.isMember until a refresh finishes.
 */
package com.dalmetro.app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.service.AuthService
import com.dalmetro.app.data.service.MembershipService
import com.dalmetro.app.data.storage.StorageService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AppStateViewModel @Inject constructor(
    private val storage: StorageService,
    private val api: ApiService,
    private val authService: AuthService,
    private val membershipService: MembershipService,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * Built before init runs, so the first emitted state already reflects stored flags and the
     * current login value.
     */
    private val _uiState = MutableStateFlow(buildInitialState())
    val uiState: StateFlow<AppUiState> = _uiState.asStateFlow()

    /**
     * Kept only in memory and not in uiState, so it is lost when this ViewModel is cleared.
     */
    private var pendingMembershipPlanFromPromo: String? = null

    init {
        viewModelScope.launch {
            // Runs for the lifetime of viewModelScope, keeping isLoggedIn in step with every
            // emission.
            authService.isLoggedIn.collect { loggedIn ->
                _uiState.update { it.copy(isLoggedIn = loggedIn) }
            }
        }
        viewModelScope.launch {
            // A failure or an unsuccessful response leaves globalConfig null, so the membership
            // group getters return null.
            try {
                val resp = api.getGlobalConfig()
                if (resp.success) {
                    _uiState.update { it.copy(globalConfig = resp.config) }
                }
            } catch (e: Exception) {
                // 全局配置可选，加载失败时保持当前状态
            }
        }
        refreshMembershipStatus()
    }

    fun completeOnboarding() {
        storage.setBoolean("has_seen_onboarding", true)
        _uiState.update { it.copy(hasSeenOnboarding = true) }
    }

    fun completeAssessment() {
        storage.setBoolean("has_completed_whv_assessment", true)
        storage.setBoolean("has_prompted_whv_assessment", true)
        _uiState.update {
            it.copy(
                hasCompletedAssessment = true,
                hasPromptedAssessment = true,
            )
        }
    }

    fun markAssessmentPrompted() {
        // Returns early when the flag is already stored, which skips a redundant write and state
        // update.
        if (storage.getBoolean("has_prompted_whv_assessment", false)) return
        storage.setBoolean("has_prompted_whv_assessment", true)
        _uiState.update { it.copy(hasPromptedAssessment = true) }
    }

    /** 记录待结账的会员套餐 */
    fun setPendingMembershipPlanFromPromo(planId: String) {
        pendingMembershipPlanFromPromo = planId
    }

    /**
     * Read-once handoff: the value is cleared, so a second call returns null until the plan is set
     * again.
     */
    fun takePendingMembershipPlanFromPromo(): String? {
        val p = pendingMembershipPlanFromPromo
        pendingMembershipPlanFromPromo = null
        return p
    }

    fun refreshMembershipStatus() {
        viewModelScope.launch {
            // The sync must finish before storage is read, or isMember would reflect stale local
            // data.
            membershipService.syncMembershipStatusFromServer()
            _uiState.update { it.copy(isMember = storage.isMembershipActive()) }
        }
    }

    fun isMemberActive(): Boolean = storage.isMembershipActive()

    /** Membership product family ids from the global config, for the in-app purchase client. */
    val membershipGroupNo: String?
        get() = uiState.value.globalConfig?.membershipGroupNo

    /**
     * Like membershipGroupNo, this is null until the global config has loaded successfully.
     */
    val membershipSubGroupId: String?
        get() = uiState.value.globalConfig?.membershipSubGroupId

    /**
     * 月度会员：距到期 0～7 天内提示续费。
     */
    fun shouldShowMembershipRenewalReminder(): Boolean {
        if (!storage.isMembershipActive()) return false
        val pid = storage.getMembershipProductId() ?: return false
        // Any product id containing "monthly" in any case qualifies, whether from the basic set or
        // the pro set.
        if (!pid.contains("monthly", ignoreCase = true)) return false
        val epochMs = storage.getMembershipExpiryEpochMs() ?: return false
        val exp = Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault()).toLocalDate()
        val today = LocalDate.now(ZoneId.systemDefault())
        // Both dates use the system zone. If expiry is today, the result is 0 and the reminder
        // shows; 7 days out shows; 8 days out or an already past date (negative) does not.
        val daysToExp = ChronoUnit.DAYS.between(today, exp)
        return daysToExp in 0L until 8L
    }

    /** 是否为基础版有效会员（tier 1） */
    fun isBasicTierMember(): Boolean =
        storage.isMembershipActive() && membershipTierRank(storage.getMembershipProductId()) == 1

    private companion object {
        /**
         * Ids in this set rank 2; ids in the basic set rank 1; any other id, or null, ranks 0.
         */
        private val PRO_MEMBERSHIP_PRODUCT_IDS = setOf(
            "com.minglong.dalmetro.subscription.gold_lifetime",
            "com.minglong.dalmetro.subscription.gold_lifetime_268",
            "com.minglong.dalmetro.subscription.gold_lifetime_268_1",
            "com.minglong.dalmetro.subscription.gold_monthly",
            "com.minglong.dalmetro.subscription.gold_monthly_v4_1",
        )
        private val BASIC_MEMBERSHIP_PRODUCT_IDS = setOf(
            "com.minglong.dalmetro.subscription.basic_monthly",
            "com.minglong.dalmetro.subscription.basic_lifetime",
        )

        /**
         * @return 套餐档位数值越大越「高级」；未知 product_id 返回 0
         */
        private fun membershipTierRank(productId: String?): Int =
            if (productId in PRO_MEMBERSHIP_PRODUCT_IDS) 2
            else if (productId in BASIC_MEMBERSHIP_PRODUCT_IDS) 1
            else 0
    }

    /**
     * globalConfig is left at its default of null until the config request succeeds.
     */
    private fun buildInitialState(): AppUiState = AppUiState(
        hasSeenOnboarding = storage.getBoolean("has_seen_onboarding", false),
        hasCompletedAssessment = storage.getBoolean("has_completed_whv_assessment", false),
        hasPromptedAssessment = storage.getBoolean("has_prompted_whv_assessment", false),
        isLoggedIn = authService.isLoggedIn.value,
        isMember = storage.isMembershipActive(),
    )
}
