package com.dalmetro.app.data.license

import com.dalmetro.app.data.storage.StorageService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stable device id for the X-Device-Id header: the persisted visitor id.
 */
@Singleton
class DeviceIdProvider @Inject constructor(
    private val storage: StorageService,
) {
    fun getDeviceId(): String = storage.getVisitorId()
}
