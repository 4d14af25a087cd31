package com.dalmetro.app.data.service

import com.dalmetro.app.data.network.AuthUser

/**
 * A null or blank username falls back to a prefix plus the phone's last four characters.
 */
val AuthUser.displayName: String
    get() = if (!username.isNullOrBlank()) (username ?: "").trim()
    else "用户${phone.takeLast(4)}"
