package com.dalmetro.app.data.network

data class JourneyProgressResponse(
    val success: Boolean,
    val message: String? = null,
    val data: JourneyProgressData? = null
)
