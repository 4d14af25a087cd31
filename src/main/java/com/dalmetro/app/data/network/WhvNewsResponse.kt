package com.dalmetro.app.data.network

// 新闻列表响应
data class WhvNewsResponse(
    val success: Boolean,
    val data: List<WhvNewsItem>? = null,
    val total: Int? = null
)
