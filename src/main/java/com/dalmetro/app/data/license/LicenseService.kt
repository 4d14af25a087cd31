package com.dalmetro.app.data.license

import com.dalmetro.app.data.network.WHVNetworkService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Device license sent as X-Device-License. It is fetched once, in the background, when the first
 * licensed request creates this service, so that request is never held up; until the server grants
 * a token (and for good if it refuses) no license header is sent.
 */
@Singleton
class LicenseService @Inject constructor(
    private val network: WHVNetworkService,
    private val deviceIdProvider: DeviceIdProvider,
) {
    @Volatile
    var licenseToken: String? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch {
            // The unlock path is sent without the license header, so this cannot recurse.
            val resp = try {
                network.post(
                    "/api/android/unlock/activate",
                    JSONObject().put("deviceId", deviceIdProvider.getDeviceId()),
                )
            } catch (e: Exception) {
                return@launch
            }
            if (!resp.optBoolean("success", false) || resp.isNull("token")) return@launch
            licenseToken = resp.optString("token").ifBlank { null }
        }
    }
}
