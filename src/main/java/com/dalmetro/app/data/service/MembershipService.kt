package com.dalmetro.app.data.service

import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the local membership cache (expiry and product id in StorageService) in step with the
 * server; readers such as AppStateViewModel read the cache right after a sync.
 */
@Singleton
class MembershipService @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
) {
    suspend fun syncMembershipStatusFromServer() {
        // A failed call or a refused reply keeps the cache, so an offline start keeps membership.
        val res = try {
            api.getMembershipStatus()
        } catch (e: Exception) {
            return
        }
        if (!res.success) return
        val data = res.data
        // A reply without an expiry means no membership, which clears the cache.
        if (data?.expiryMs == null) {
            storage.clearMembershipStatus()
        } else {
            storage.setMembershipExpiryEpochMs(data.expiryMs)
            storage.setMembershipProductId(data.productId)
        }
    }
}
