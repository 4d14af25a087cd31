/*
 * Wraps a list of comments: success is required, while data and message are optional.
 */
package com.dalmetro.app.data.network

data class WhvCommentsResponse(
    val success: Boolean,
    val data: List<WhvCommunityComment>? = null,
    val message: String? = null,
)
