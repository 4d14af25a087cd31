package com.dalmetro.app.data.network

import com.dalmetro.app.data.license.DeviceIdProvider
import com.dalmetro.app.data.license.LicenseService
import com.dalmetro.app.data.storage.StorageService

import java.net.URLEncoder

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * OkHttp + Authorization + X-Device-License + X-App-* header。
 */
@Singleton
class WHVNetworkService @Inject constructor(
    internal val client: OkHttpClient,
    private val storage: StorageService,
    private val deviceIdProvider: DeviceIdProvider,
    private val licenseService: dagger.Lazy<LicenseService>,
) {
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    suspend fun post(path: String, body: JSONObject = JSONObject()): JSONObject =
        request("POST", path, emptyMap(), body)

    suspend fun get(path: String, query: Map<String, String> = emptyMap()): JSONObject =
        request("GET", path, query, null)

    private suspend fun request(
        method: String,
        path: String,
        query: Map<String, String>,
        body: JSONObject?,
    ): JSONObject = withContext(Dispatchers.IO) {
        val sb = StringBuilder("https://backend.example/".trimEnd('/')).append(path)
        if (query.isNotEmpty()) {
            // URLEncoder form-encodes keys and values, e.g. {"q" to "a b"} becomes "?q=a+b".
            sb.append("?").append(
                query.entries.joinToString("&") { (k, v) ->
                    "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(v, "UTF-8")}"
                }
            )
        }
        val builder = Request.Builder().url(sb.toString())
        // Unlock endpoints are sent without the device license header.
        applyCommonHeaders(builder, skipLicense = path.contains("/api/android/unlock/"))

        if (method == "POST") {
            // A POST always has a JSON body; a null body is sent as "{}".
            builder.post((body ?: JSONObject()).toString().toRequestBody(jsonMediaType))
        } else {
            builder.get()
        }

        // use closes the response. The HTTP status code is not checked, so the body alone carries
        // success or failure.
        client.newCall(builder.build()).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            // A blank body becomes a failure object instead of a parse error. Non-JSON text still
            // throws.
            if (raw.isBlank()) return@withContext JSONObject().put("success", false).put("message", "Empty response (${resp.code})")
            return@withContext JSONObject(raw)
        }
    }

    internal fun applyCommonHeaders(builder: Request.Builder, skipLicense: Boolean) {
        builder.addHeader("Accept", "application/json")
        builder.addHeader("X-App-Id", "whv")
        builder.addHeader("X-App-Platform", "android")
        builder.addHeader("X-App-VersionCode", "7")
        builder.addHeader("X-Device-Id", deviceIdProvider.getDeviceId())

        // A missing or blank token sends no Authorization header.
        storage.getString("auth_token")?.takeIf { it.isNotBlank() }?.let {
            builder.header("Authorization", "Bearer $it")
        }
        if (!skipLicense) {
            // The LicenseService is only created when the first licensed request is made.
            licenseService.get().licenseToken?.let { builder.header("X-Device-License", it) }
        }
    }
}
