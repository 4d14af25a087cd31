package com.dalmetro.app.data.service

import com.google.gson.annotations.SerializedName

/** 用户评论 */
data class UserReview(
    val id: String,
    /** 展示名 */
    @SerializedName("userName") val userName: String,
    /** 可选：角标 */
    @SerializedName("userTag") val userTag: String? = null,
    val content: String,
    val result: String,
    val rating: Int,
    @SerializedName("createdAt") val createdAt: String? = null
)
