package com.dalmetro.app.data.service

import android.app.Activity
import com.dalmetro.app.billing.BillingStandIn
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Membership purchase. Payment goes through the billing stand-in, which answers unpaid in the app.
 */
@Singleton
class AlipayService @Inject constructor() {

    suspend fun purchaseMembership(activity: Activity, planId: String): Result<Unit> =
        if (BillingStandIn.purchase(activity, planId)) Result.success(Unit)
        else Result.failure(IllegalStateException("支付未完成"))
}
