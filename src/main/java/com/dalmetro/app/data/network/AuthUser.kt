package com.dalmetro.app.data.network

/**
 * Logged-in user as the auth endpoints return it; phone is always present.
 */
data class AuthUser(
    val username: String? = null,
    val phone: String
)
