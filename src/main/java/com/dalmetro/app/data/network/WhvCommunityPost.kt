package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Community post as parsed from JSON.
 */
data class WhvCommunityPost(
    val id: String,
    val category: String? = "review",
    val employer: String? = null,
    val industry: String? = null,
    val location: String? = null,
    val country: String? = null,
    val rating: Int? = 0,
    @SerializedName("hourlyWage") val hourlyWage: Double? = 0.0,
    val tags: List<String>? = emptyList(),
    val content: String,
    @SerializedName("authorId") val authorId: String? = null,
    @SerializedName("authorNickname") val authorNickname: String? = null,
    @SerializedName("likesCount") val likesCount: Int? = 0,
    @SerializedName("commentsCount") val commentsCount: Int? = 0,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("partnerType") val partnerType: String? = null,
    @SerializedName("travelDate") val travelDate: String? = null,
    val price: Double? = null,
    @SerializedName("itemCondition") val itemCondition: String? = null
)
