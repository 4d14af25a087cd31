/*
 * Gson body for posting a comment; authorId is optional and stays null unless the caller supplies
 * it.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class SubmitCommentRequest(
    val content: String,
    @SerializedName("authorName")
    val authorName: String,
    @SerializedName("authorId")
    val authorId: String? = null
)
