/*
 * Wraps one page of posts; success is required, while data, total, page and message may be null.
 */
package com.dalmetro.app.data.network

data class WhvCommunityListResponse(
    val success: Boolean,
    val data: List<WhvCommunityPost>? = null,
    val total: Int? = null,
    val page: Int? = null,
    val message: String? = null,
)
