package com.dalmetro.app.ui.screens.auth

/**
 * isDone turns true once login or registration and the membership sync have finished.
 */
data class LoginUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isDone: Boolean = false
)
