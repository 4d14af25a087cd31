/*
 * Validates a review, builds a UserReview and sends it through ApiService, reporting progress,
 * errors and acceptance as ReviewSubmissionUiState.
 */
package com.dalmetro.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.service.AuthService
import com.dalmetro.app.data.service.UserReview
import com.dalmetro.app.data.service.displayName
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ReviewSubmissionViewModel @Inject constructor(
    private val api: ApiService,
    private val authService: AuthService
) : ViewModel() {

    private val _ui = MutableStateFlow(ReviewSubmissionUiState())
    val uiState: StateFlow<ReviewSubmissionUiState> = _ui.asStateFlow()

    fun submit(content: String, rating: Int, result: String) {
        // A call while one is in flight is dropped without any state change.
        if (_ui.value.isSubmitting) return
        // An empty review is refused here and never reaches the server.
        if (content.isBlank()) {
            _ui.update { it.copy(error = "请填写评价内容") }
            return
        }
        // A fresh UUID is made per call, so a retry after failure sends a new id. Rating is
        // clamped, e.g. 0 becomes 1 and 7 becomes 5; with no current user or display name the
        // anonymous label is used.
        val review = UserReview(
            id = UUID.randomUUID().toString(),
            userName = authService.currentUser.value?.displayName ?: "匿名用户",
            content = content.trim(),
            result = result.trim(),
            rating = rating.coerceIn(1, 5)
        )
        viewModelScope.launch {
            _ui.update { it.copy(isSubmitting = true, error = null) }
            try {
                val res = api.submitReview(review)
                _ui.update {
                    // A response with success false keeps the form open with the server message,
                    // or a generic retry text when message is null.
                    if (res.success) it.copy(isSubmitting = false, isSubmitted = true)
                    else it.copy(isSubmitting = false, error = res.message ?: "提交失败，请稍后重试")
                }
            } catch (e: Exception) {
                // Any exception from the call is shown as a network error; the form stays open for
                // another try.
                _ui.update { it.copy(isSubmitting = false, error = "网络异常，请稍后重试") }
            }
        }
    }
}
