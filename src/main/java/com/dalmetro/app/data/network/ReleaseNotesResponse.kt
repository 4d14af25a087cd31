package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Release notes of the current version. Missing flags read as false and a missing delay as 0.
 */
data class ReleaseNotesResponse(
    val success: Boolean,
    val version: String? = null,
    val title: String? = null,
    val items: List<String>? = null,
    @SerializedName("shouldAutoPresent") val shouldAutoPresent: Boolean = false,
    val signature: String? = null,
    @SerializedName("popupDelaySeconds") val popupDelaySeconds: Int = 0
) {
    /** A title or at least one non-blank item; a version alone is nothing to show. */
    val hasAnyContent: Boolean
        get() = !title.isNullOrBlank() || items.orEmpty().any { it.isNotBlank() }
}
