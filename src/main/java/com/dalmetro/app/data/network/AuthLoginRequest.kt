package com.dalmetro.app.data.network

// 登录请求体
data class AuthLoginRequest(
    val phone: String,
    val password: String
)
