/*
 * Server reply to a post submission, carrying a success flag, an optional message and the post id.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class SubmitPostResponse(
    val success: Boolean,
    val message: String? = null,
    @SerializedName("postId")
    val postId: String? = null
)
