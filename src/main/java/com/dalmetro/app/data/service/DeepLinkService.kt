/*
 * Maps a deep-link Uri to a route name, or to null if it is not recognised. Only the "dalmetro"
 * scheme is accepted. The destination is the host, or the first path segment when the host is
 * "app".
 */
package com.dalmetro.app.data.service

import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeepLinkService @Inject constructor() {

    fun handleDeepLink(uri: Uri): String? {
        val scheme = uri.scheme?.lowercase()
        if (scheme !in SCHEMES) return null
        val host = uri.host?.lowercase().orEmpty()
        val segments = uri.path?.trim('/').orEmpty().split('/').filter { it.isNotBlank() }
        val destination = when {
            host == "app" && segments.isNotEmpty() -> segments.first().lowercase()
            host != "app" -> host
            else -> ""
        }
        return when (destination) {
            "home", "journey", "simulator", "community", "guide", "settings", "profile" -> destination
            "membership" -> "membership"
            "ai-tools", "" -> "ai_tools"
            else -> null
        }
    }

    private companion object {
        val SCHEMES = setOf("dalmetro")
    }
}
