/*
 * Holds one immutable snapshot of the community screen: the listed posts and their filters, load
 * and error status, login status, and the compose form's draft and submit state.
 */
package com.dalmetro.app.ui.screens.community

import com.dalmetro.app.data.network.WhvCommunityPost

/**
 * The defaults give the first screen: the REVIEW category, ALL countries, and a hidden, empty
 * draft set to country "au" and rating 4.
 */
data class CommunityUiState(
    val posts: List<WhvCommunityPost> = emptyList(),
    val category: WhvCommunityCategory = WhvCommunityCategory.REVIEW,
    val country: WhvCommunityCountryFilter = WhvCommunityCountryFilter.ALL,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoggedIn: Boolean = false,
    val showCompose: Boolean = false,
    val composeEmployer: String = "",
    val composeContent: String = "",
    val composeCountry: String = "au",
    val composeRating: Int = 4,
    val composeSubmitting: Boolean = false,
    val composeError: String? = null
)
