/*
 * Server reply to a comment submission, with an optional message and the new comment's id.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class SubmitCommentResponse(
    val success: Boolean,
    val message: String? = null,
    @SerializedName("commentId")
    val commentId: String? = null
)
