/*
 * Holds a like state and its count, defaulting to false and zero.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class WhvLikeData(
    val liked: Boolean = false,
    @SerializedName("likesCount") val likesCount: Int = 0
)
