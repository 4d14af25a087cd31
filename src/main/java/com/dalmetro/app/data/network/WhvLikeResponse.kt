/*
 * Pairs a success flag with optional like data, null when absent.
 */
package com.dalmetro.app.data.network

data class WhvLikeResponse(
    val success: Boolean,
    val data: WhvLikeData? = null
)
