/*
 * Pairs a success flag with an order, which stays null when the reply has none.
 */
package com.dalmetro.app.data.network

data class VisaOrderStatusResponse(
    val success: Boolean,
    val order: VisaOrderItem? = null
)
