package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

// 行程清单进度上传
data class JourneyProgressRequest(
    @SerializedName("completedIds") val completedIds: List<String>,
    val country: String
)
