package com.dalmetro.app.data.network

data class MembershipStatusResponse(
    val success: Boolean,
    val message: String? = null,
    val data: MembershipStatusData? = null
)
