package com.dalmetro.app.data.service

/**
 * An available app update, carried by UpdateState.Available.
 */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String? = null
)
