package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

// 提交帖子请求体
data class WhvSubmitPostRequest(
    val category: String,
    val content: String,
    val employer: String? = null,
    val industry: String? = null,
    val location: String? = null,
    val country: String? = null,
    val rating: Int? = null,
    @SerializedName("hourlyWage")  val hourlyWage: Double? = null,
    val tags: List<String>? = null,
    @SerializedName("partnerType") val partnerType: String? = null,
    @SerializedName("travelDate")  val travelDate: String? = null,
    val price: Double? = null,
    @SerializedName("itemCondition") val itemCondition: String? = null
)
