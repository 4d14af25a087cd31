package com.dalmetro.app.ui.screens.profile

/**
 * Membership fields are read from storage, which the last server sync wrote.
 */
data class ProfileUiState(
    val isLoggedIn: Boolean = false,
    val displayName: String? = null,
    val isMember: Boolean = false,
    val membershipExpiryEpochMs: Long? = null,
    val membershipProductId: String? = null
)
