/*
 * Stand-in for the store billing service (not rebuilt here). Every purchase path of the app calls it.
 * It answers unpaid: no purchase completes and a restore finds nothing. Only test code sets `paid`.
 */
package com.dalmetro.app.billing

import android.app.Activity

object BillingStandIn {
    /** Set to true by test code alone, to stand for a store that took the payment. */
    @Volatile
    var paid: Boolean = false

    /** Returns true when the store reports the product paid. */
    fun purchase(activity: Activity?, productId: String): Boolean = paid

    /** Returns true when the store finds an earlier purchase of the product. */
    fun restore(productId: String): Boolean = paid
}
