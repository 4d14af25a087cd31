package com.dalmetro.app.data.network

/**
 * A null username is left out of the JSON by Gson's default settings.
 */
data class AuthRegisterRequest(
    val phone: String,
    val password: String,
    val username: String? = null
)
