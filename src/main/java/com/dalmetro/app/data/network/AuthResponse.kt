package com.dalmetro.app.data.network

/**
 * Reply of login and register; token and user are only set on success.
 */
data class AuthResponse(
    val success: Boolean,
    val message: String? = null,
    val token: String? = null,
    val user: AuthUser? = null
)
