package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * completedIds stays null when the cloud has nothing stored.
 */
data class JourneyProgressData(
    @SerializedName("completedIds") val completedIds: List<String>? = null
)
