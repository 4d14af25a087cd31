/*
 * Sends JSON requests to the backend over OkHttp and builds document scanning and resume
 * generation on top of them. Both post and get go through request, which builds the URL from the
 * configured base URL, adds the shared headers, runs the call on the IO dispatcher and parses the
 * body into a JSONObject. scanDocument reports a failure by throwing. generateResume instead
 * returns null and keeps the reason in lastError, which callers read after a null result. The
 * license header comes from a lazily resolved LicenseService and is left out for unlock paths.
 */
package com.dalmetro.app.data.network

import com.dalmetro.app.BuildConfig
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

import org.json.JSONArray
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
    /**
     * toRequestBody encodes each POST body with this UTF-8 charset.
     */
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /** Message of the last failed generateResume call; null after a success. */
    var lastError: String? = null
        private set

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
        // A trailing slash on the base URL is trimmed, so "base/" plus "/api/x" gives "base/api/x"
        // with a single separator.
        val sb = StringBuilder(BuildConfig.BACKEND_BASE_URL.trimEnd('/')).append(path)
        if (query.isNotEmpty()) {
            // Keys and values are form-encoded, so a space becomes "+". Parameters keep the map's
            // iteration order.
            sb.append("?").append(
                query.entries.joinToString("&") { (k, v) ->
                    "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(v, "UTF-8")}"
                }
            )
        }
        val builder = Request.Builder().url(sb.toString())
        // Any path containing the unlock segment, wherever it appears, skips the license header.
        applyCommonHeaders(builder, skipLicense = path.contains("/api/android/unlock/"))

        if (method == "POST") {
            // A null body is sent as "{}", so a POST always carries a JSON payload.
            builder.post((body ?: JSONObject()).toString().toRequestBody(jsonMediaType))
        } else {
            builder.get()
        }

        // execute blocks, which is why this runs inside withContext(IO). use closes the response
        // even if parsing throws.
        client.newCall(builder.build()).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            // A blank body becomes a failure object that carries the HTTP code instead of causing
            // a parse error. A non-blank body that is not JSON still throws JSONException.
            if (raw.isBlank()) return@withContext JSONObject().put("success", false).put("message", "Empty response (${resp.code})")
            return@withContext JSONObject(raw)
        }
    }

    /** Throws with the server's message when the scan is refused or the call fails. */
    suspend fun scanDocument(docType: String, description: String): DocScanResult {
        // Network and JSON exceptions from post reach the caller unchanged.
        val resp = post(
            "/api/v2/whv/ai/doc-scan",
            JSONObject().put("docType", docType).put("description", description),
        )
        val data = resp.optJSONObject("data")
        if (!resp.optBoolean("success", false) || data == null) {
            // Uses a fixed message when the server's message is missing, null or blank.
            throw IllegalStateException(resp.text("message") ?: "检测失败")
        }
        val issues = data.optJSONArray("issues") ?: JSONArray()
        return DocScanResult(
            score = data.optInt("score"),
            issues = (0 until issues.length()).mapNotNull { issues.optJSONObject(it) }.map {
                DocScanIssue(
                    severity = it.text("severity").orEmpty(),
                    problem = it.text("problem").orEmpty(),
                    fix = it.text("fix").orEmpty(),
                )
            },
            suggestions = data.optJSONArray("suggestions").strings(),
        )
    }

    /** Returns null on any failure and keeps the reason in lastError. */
    suspend fun generateResume(
        name: String,
        targetCountry: String,
        targetRole: String,
        experienceLevel: String,
        skills: List<String>,
        education: String,
        englishLevel: String,
        availability: String,
        remarks: String?,
    ): ResumeResult? {
        // Cleared first, so a successful call leaves it null.
        lastError = null
        // A missing remark is sent as an explicit JSON null, because putting a Kotlin null would
        // remove the key.
        val body = JSONObject()
            .put("name", name)
            .put("targetCountry", targetCountry)
            .put("targetRole", targetRole)
            .put("experienceLevel", experienceLevel)
            .put("skills", JSONArray(skills))
            .put("education", education)
            .put("englishLevel", englishLevel)
            .put("availability", availability)
            .put("remarks", remarks ?: JSONObject.NULL)
        val resp = try {
            post("/api/v2/whv/ai/resume", body)
        } catch (e: Exception) {
            // Network failures and non-JSON bodies end here as null. e.message may itself be null.
            lastError = e.message
            return null
        }
        val data = resp.optJSONObject("data")
        if (!resp.optBoolean("success", false) || data == null) {
            // This can be null when the server sends no usable message, so lastError may be null
            // even after a failure.
            lastError = resp.text("message")
            return null
        }
        return ResumeResult(
            resume = data.text("resume").orEmpty(),
            raw = data.text("raw"),
            tips = data.optJSONArray("tips").strings(),
        )
    }

    // optString turns a JSON null into the text "null", so null and blank values are read as null.
    private fun JSONObject.text(key: String): String? =
        if (isNull(key)) null else optString(key).ifBlank { null }

    /**
     * A null array gives an empty list. JSON null entries are skipped, and other values are turned
     * into text by optString.
     */
    private fun JSONArray?.strings(): List<String> =
        if (this == null) emptyList() else (0 until length()).mapNotNull { i -> if (isNull(i)) null else optString(i) }

    internal fun applyCommonHeaders(builder: Request.Builder, skipLicense: Boolean) {
        builder.addHeader("Accept", "application/json")
        builder.addHeader("X-App-Id", "whv")
        builder.addHeader("X-App-Platform", "android")
        builder.addHeader("X-App-VersionCode", "7")
        // This header is sent on every request, unlock calls included.
        builder.addHeader("X-Device-Id", deviceIdProvider.getDeviceId())

        // header replaces any earlier Authorization value instead of adding another. A blank token
        // sends no header.
        storage.getString("auth_token")?.takeIf { it.isNotBlank() }?.let {
            builder.header("Authorization", "Bearer $it")
        }
        if (!skipLicense) {
            // get() resolves the Lazy on first use. Without a token, the header is left out.
            licenseService.get().licenseToken?.let { builder.header("X-Device-License", it) }
        }
    }
}
