/*
 * Describes one news entry, with every field nullable so absent keys stay null.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * publishedAt and url are kept as unparsed strings.
 */
data class WhvNewsItem(
    val id: String? = null,
    val title: String? = null,
    val summary: String? = null,
    val source: String? = null,
    @SerializedName("publishedAt") val publishedAt: String? = null,
    val url: String? = null
)
