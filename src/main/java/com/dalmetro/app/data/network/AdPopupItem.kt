package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Operations popup. link is either an in-app dalmetro:// link or an external https:// one.
 */
data class AdPopupItem(
    val id: String,
    val title: String? = null,
    val content: String? = null,
    @SerializedName("buttonText") val buttonText: String? = null,
    val link: String? = null
)
