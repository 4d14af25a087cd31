package com.dalmetro.app.data.network

// 提交评论请求体
data class WhvSubmitCommentRequest(
    val content: String
)
