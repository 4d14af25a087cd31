/*
 * Gson body for creating a post; title, content and author name are required, while author id,
 * destination and category default to null.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class SubmitPostRequest(
    val title: String,
    val content: String,
    @SerializedName("authorName")
    val authorName: String,
    @SerializedName("authorId")
    val authorId: String? = null,
    val destination: String? = null,
    val category: String? = null
)
