package com.dalmetro.app.data.network

/**
 * data is null when no popup is running.
 */
data class AdPopupResponse(
    val success: Boolean,
    val message: String? = null,
    val data: AdPopupItem? = null
)
