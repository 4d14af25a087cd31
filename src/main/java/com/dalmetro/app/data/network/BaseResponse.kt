package com.dalmetro.app.data.network

/**
 * Generic {success, message} reply for calls that return nothing else.
 */
data class BaseResponse(
    val success: Boolean,
    val message: String? = null
)
