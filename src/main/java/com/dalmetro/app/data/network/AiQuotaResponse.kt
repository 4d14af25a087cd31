package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Today's AI quota; tier "gold" or "lifetime" marks a member.
 */
data class AiQuotaResponse(
    val success: Boolean,
    val message: String? = null,
    val remaining: Int? = null,
    @SerializedName("dailyLimit") val dailyLimit: Int? = null,
    val tier: String? = null
)
