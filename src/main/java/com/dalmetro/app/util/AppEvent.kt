package com.dalmetro.app.util

/**
 * App-wide UI events; the debug ones are objects because collectors match them as `when` constants.
 */
sealed interface AppEvent {
    data object PaymentSuccess : AppEvent
    data object PaymentFailed : AppEvent
    data object ShowLoginDialog : AppEvent
    data object DebugShowPaywall : AppEvent
    data object DebugShowUpgradePopup : AppEvent
    data object DebugShowSubscriptionPromo : AppEvent
}
