/*
 * Holds the community feed screen's state in one StateFlow. It mirrors login status from
 * AuthService, loads up to 50 posts for the chosen category and country, and drives a compose
 * sheet for employer reviews. Changing a filter, a successful review and a successful like each
 * call refresh. Refresh tags every load with a counter so that an older response arriving late is
 * discarded. The input checks run before any coroutine starts, so their errors appear at once.
 */
package com.dalmetro.app.ui.screens.community

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.service.AuthService
import com.dalmetro.app.data.service.CommunityService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CommunityViewModel @Inject constructor(
    private val communityService: CommunityService,
    private val authService: AuthService
) : ViewModel() {

    /**
     * Every change goes through update, which applies atomically, so coroutines writing at the
     * same time do not overwrite each other's fields.
     */
    private val _ui = MutableStateFlow(CommunityUiState())
    val uiState: StateFlow<CommunityUiState> = _ui.asStateFlow()

    // Counts refreshes, so only the latest one writes its result.
    private var latestLoad = 0

    init {
        // This collection lasts for the ViewModel's lifetime and runs alongside the first refresh
        // started below.
        viewModelScope.launch {
            authService.isLoggedIn.collect { logged ->
                _ui.update { it.copy(isLoggedIn = logged) }
            }
        }
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Filters are read once here. A later selection starts its own refresh instead of
            // changing this request, and this one's answer is then dropped.
            val load = ++latestLoad
            // Suppose two quick selections start loads 1 and 2. When load 1 returns, latestLoad is
            // already 2, so it exits early and isLoading stays true until load 2 finishes.
            val current = _ui.value
            _ui.update { it.copy(isLoading = true, error = null) }
            // Asks for page 1 with size 50; the ALL country filter passes null.
            val result = communityService.getPosts(
                1,
                50,
                current.category.apiValue,
                current.country.apiValue
            )
            if (load != latestLoad) return@launch
            // On failure, posts becomes empty and error holds the exception message; on success,
            // exceptionOrNull gives null, which clears error.
            _ui.update {
                it.copy(
                    isLoading = false,
                    posts = result.getOrNull().orEmpty(),
                    error = result.exceptionOrNull()?.message
                )
            }
        }
    }

    fun selectCategory(category: WhvCommunityCategory) {
        _ui.update { it.copy(category = category) }
        refresh()
    }

    fun selectCountry(country: WhvCommunityCountryFilter) {
        _ui.update { it.copy(country = country) }
        refresh()
    }

    fun openCompose() {
        _ui.update { it.copy(showCompose = true, composeError = null) }
    }

    fun dismissCompose() {
        _ui.update {
            it.copy(
                showCompose = false,
                composeEmployer = "",
                composeContent = "",
                composeError = null
            )
        }
    }

    fun onComposeEmployerChange(value: String) = _ui.update { it.copy(composeEmployer = value) }
    fun onComposeContentChange(value: String) = _ui.update { it.copy(composeContent = value) }
    fun onComposeCountryChange(value: String) = _ui.update { it.copy(composeCountry = value) }
    /**
     * Clamps the rating, so 0 becomes 1 and 7 becomes 5.
     */
    fun onComposeRatingChange(value: Int) = _ui.update { it.copy(composeRating = value.coerceIn(1, 5)) }

    fun submitReview() {
        // The snapshot is read before launching, so the fields at tap time are sent. Checks run in
        // order: login, then employer, then content length.
        val state = _ui.value
        if (!state.isLoggedIn) {
            _ui.update { it.copy(composeError = "请先登录后再发帖") }
            return
        }
        if (state.composeEmployer.isBlank()) {
            _ui.update { it.copy(composeError = "请填写雇主/农场名称") }
            return
        }
        // Content is trimmed before counting, so 19 characters padded with spaces still fail.
        if (state.composeContent.trim().length < 20) {
            _ui.update { it.copy(composeError = "工作体验至少需要 20 个字") }
            return
        }

        viewModelScope.launch {
            _ui.update { it.copy(composeSubmitting = true, composeError = null) }
            // Optional review fields are sent empty
            val result = communityService.submitReview(
                state.composeEmployer,
                state.composeContent,
                state.composeCountry,
                state.composeRating,
                null,
                emptyList(),
                null,
                null
            )
            // On success, dismissCompose clears employer and content but keeps composeCountry and
            // composeRating, then the feed reloads.
            result.fold(
                onSuccess = {
                    _ui.update { it.copy(composeSubmitting = false) }
                    dismissCompose()
                    refresh()
                },
                onFailure = { err ->
                    _ui.update { it.copy(composeSubmitting = false, composeError = err.message) }
                }
            )
        }
    }

    fun toggleLike(postId: String) {
        // Unlike submitReview, the login prompt goes to the screen-level error, not composeError.
        if (!_ui.value.isLoggedIn) {
            _ui.update { it.copy(error = "请先登录后再点赞") }
            return
        }
        viewModelScope.launch {
            // No count is changed locally: success reloads the whole feed, and failure only sets
            // error.
            val result = communityService.toggleLike(postId)
            if (result.isSuccess) refresh()
            result.exceptionOrNull()?.let { err ->
                _ui.update { it.copy(error = err.message) }
            }
        }
    }
}
