package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Both fields are null when the user holds no membership.
 */
data class MembershipStatusData(
    @SerializedName("expiryMs") val expiryMs: Long? = null,
    @SerializedName("productId") val productId: String? = null
)
