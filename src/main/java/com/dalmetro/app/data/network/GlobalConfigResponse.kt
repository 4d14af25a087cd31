package com.dalmetro.app.data.network

data class GlobalConfigResponse(
    val success: Boolean,
    val message: String? = null,
    val config: GlobalConfigItem? = null
)
