package com.dalmetro.app.data.network

// 举报帖子请求体
data class WhvReportPostRequest(
    val reason: String
)
