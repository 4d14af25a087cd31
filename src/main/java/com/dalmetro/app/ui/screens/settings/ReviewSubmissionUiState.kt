package com.dalmetro.app.ui.screens.settings

/**
 * isSubmitted turns true once the server has accepted the review.
 */
data class ReviewSubmissionUiState(
    val isSubmitting: Boolean = false,
    val error: String? = null,
    val isSubmitted: Boolean = false
)
