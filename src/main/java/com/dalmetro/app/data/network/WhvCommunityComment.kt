/*
 * One comment linked to a post through postId; id, postId, content and createdAt are required,
 * while the author fields may be null.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class WhvCommunityComment(
    val id: String,
    @SerializedName("postId")
    val postId: String,
    @SerializedName("authorId")
    val authorId: String? = null,
    @SerializedName("authorNickname")
    val authorNickname: String? = null,
    val content: String,
    @SerializedName("createdAt")
    val createdAt: String,
)
