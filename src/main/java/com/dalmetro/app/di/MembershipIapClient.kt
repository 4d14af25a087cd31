package com.dalmetro.app.di

import android.app.Activity
import com.dalmetro.app.billing.BillingStandIn
import com.dalmetro.app.util.AppEvent
import com.dalmetro.app.util.AppEventBus

/** DalmeTroApp calls the client by this lower-case name from a plain click handler. */
val membershipIapClient = MembershipIapClient()

/**
 * Membership purchase from the subscription promo. The result goes out on AppEventBus, where
 * DalmeTroApp closes the promo and, on success, opens the membership screen.
 */
class MembershipIapClient internal constructor() {

    /**
     * The group ids, customer type and email describe the order to a store; the billing stand-in
     * decides on the product id alone.
     */
    fun purchase(
        activity: Activity?,
        productId: String,
        membershipGroupNo: String?,
        membershipSubGroupId: String?,
        customerType: String,
        email: String?
    ) {
        val paid = BillingStandIn.purchase(activity, productId)
        AppEventBus.post(if (paid) AppEvent.PaymentSuccess else AppEvent.PaymentFailed)
    }
}
