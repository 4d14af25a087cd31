package com.dalmetro.app.ui.screens.membership

/**
 * purchaseError holds the last purchase's failure, e.g. an unpaid order.
 */
data class MembershipUiState(
    val isLoggedIn: Boolean = false,
    val isPurchasing: Boolean = false,
    val purchaseError: String? = null,
    val purchaseSucceeded: Boolean = false
)
