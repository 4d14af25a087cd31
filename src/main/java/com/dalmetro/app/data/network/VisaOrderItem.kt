/*
 * Holds one visa order as Gson reads it from JSON, with the optional fields defaulting to null. It
 * also offers simple checks on the raw status string.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class VisaOrderItem(
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("userId")
    val userId: String? = null,
    val phone: String? = null,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("productTitle")
    val productTitle: String,
    @SerializedName("visaType")
    val visaType: String? = null,
    val country: String? = null,
    val amount: Double,
    val status: String,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("paidAt")
    val paidAt: String? = null
) {
    /**
     * This is an exact, case-sensitive match, so a status of "PAID" counts as unpaid.
     */
    fun isPaid(): Boolean {
        return status == "paid"
    }

    /**
     * Known codes map to fixed Chinese labels. Any other status, such as "cancelled", is returned
     * unchanged.
     */
    fun getStatusDisplayName(): String {
        return when (status) {
            "paid" -> "已支付"
            "pending" -> "待支付"
            "failed" -> "支付失败"
            "refunded" -> "已退款"
            else -> status
        }
    }
}
