/*
 * Wraps one private SharedPreferences file opened from the application context and exposes typed
 * get/set helpers over it. On top of those it adds push-setting, membership, pending-purchase and
 * visitor-ID helpers keyed by the companion constants. Every write goes through apply(), so it is
 * persisted in the background while later reads in the same process already see the new value. A
 * nullable long is stored by removing its key and read back through a Long.MIN_VALUE sentinel.
 */
package com.dalmetro.app.data.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

/**
 * SharedPreferences 封装。
 *
 * 提供：
 *  - 访客 ID 的稳定持久化
 *  - 通用字符串 / 布尔 / Long 键值存取
 *  - 可选的时间戳存取
 */
@Singleton
class StorageService @Inject constructor(
    @ApplicationContext context: Context,
    private val gson: Gson
) {
    companion object {
        const val PREFS_NAME = "whv_mate_storage"

        const val KEY_VISITOR_ID = "whv_visitor_id"
        const val KEY_HAS_SEEN_ONBOARDING = "has_seen_onboarding"
        const val KEY_HAS_COMPLETED_WHV_ASSESSMENT = "has_completed_whv_assessment"
        const val KEY_HAS_PROMPTED_WHV_ASSESSMENT = "has_prompted_whv_assessment"
        const val KEY_APP_LAUNCH_COUNT = "app_launch_count"
        const val KEY_PUSH_NOTIFICATIONS_ENABLED = "whv_push_notifications_enabled"
        /** 本地缓存的会员到期时间（ms since epoch） */
        const val KEY_MEMBERSHIP_EXPIRY_MS = "whv_membership_expiry_ms"
        /** 会员产品 ID */
        const val KEY_MEMBERSHIP_PRODUCT_ID = "whv_membership_product_id"
        /** 待核验购买：productId|planId|tradeNo|visitorId */
        const val KEY_PENDING_MEMBERSHIP_PURCHASE = "whv_pending_membership_purchase"
    }

    /**
     * Opened once per singleton instance and reused by every method below.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ---------- 字符串 ----------
    fun getString(key: String, defaultValue: String? = null): String? =
        prefs.getString(key, defaultValue)

    /**
     * Passing null makes the editor drop the key, so a later getString returns the default.
     */
    fun setString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    // ---------- 布尔 ----------
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        prefs.getBoolean(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    // ---------- Long (时间戳等) ----------
    fun getLong(key: String, defaultValue: Long = 0L): Long =
        prefs.getLong(key, defaultValue)

    fun setLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    // ---------- 可选时间戳 ----------
    fun getTimestampMs(key: String): Long? {
        // getLong cannot return null, so Long.MIN_VALUE stands for "absent". As a consequence, a
        // stored value of exactly Long.MIN_VALUE also reads back as null.
        val v = prefs.getLong(key, Long.MIN_VALUE)
        return if (v == Long.MIN_VALUE) null else v
    }

    /**
     * Null removes the key rather than writing a sentinel, so getTimestampMs reports null again
     * afterwards.
     */
    fun setTimestampMs(key: String, epochMs: Long?) {
        if (epochMs == null) {
            prefs.edit().remove(key).apply()
        } else {
            prefs.edit().putLong(key, epochMs).apply()
        }
    }

    // ---------- 删除 ----------
    fun removeKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    // ---------- 业务方法 ----------

    /** 是否允许接收推送（默认开启） */
    fun getPushNotificationsEnabled(): Boolean =
        prefs.getBoolean(KEY_PUSH_NOTIFICATIONS_ENABLED, true)

    fun setPushNotificationsEnabled(value: Boolean) {
        prefs.edit().putBoolean(KEY_PUSH_NOTIFICATIONS_ENABLED, value).apply()
    }

    /** 到期时间戳（ms since epoch，null 表示未记录） */
    fun getMembershipExpiryEpochMs(): Long? =
        prefs.getLong(KEY_MEMBERSHIP_EXPIRY_MS, Long.MIN_VALUE)
            .let { if (it == Long.MIN_VALUE) null else it }

    fun setMembershipExpiryEpochMs(epochMs: Long?) {
        if (epochMs == null) {
            prefs.edit().remove(KEY_MEMBERSHIP_EXPIRY_MS).apply()
        } else {
            prefs.edit().putLong(KEY_MEMBERSHIP_EXPIRY_MS, epochMs).apply()
        }
    }

    fun getMembershipProductId(): String? =
        prefs.getString(KEY_MEMBERSHIP_PRODUCT_ID, null)

    fun setMembershipProductId(productId: String?) {
        if (productId == null) {
            prefs.edit().remove(KEY_MEMBERSHIP_PRODUCT_ID).apply()
        } else {
            prefs.edit().putString(KEY_MEMBERSHIP_PRODUCT_ID, productId).apply()
        }
    }

    /**
     * A missing expiry counts as inactive. The comparison is strict, so an expiry equal to the
     * current millisecond is already inactive; expiry 1000 at time 999 is active.
     */
    fun isMembershipActive(): Boolean {
        val ms = getMembershipExpiryEpochMs() ?: return false
        return ms > System.currentTimeMillis()
    }

    /**
     * Both keys go through one editor, so they are cleared together; the pending purchase entry is
     * left untouched.
     */
    fun clearMembershipStatus() {
        prefs.edit()
            .remove(KEY_MEMBERSHIP_EXPIRY_MS)
            .remove(KEY_MEMBERSHIP_PRODUCT_ID)
            .apply()
    }

    /** 写入待核验购买 */
    fun savePendingMembershipPurchase(
        productId: String,
        planId: String,
        tradeNo: String,
        visitorId: String
    ) {
        // Fields are joined with "|". If any field contains "|", the split in
        // loadPendingMembershipPurchase yields more than four parts and the entry reads back as
        // null. For example, tradeNo "A|B" gives five parts.
        val line = "$productId|$planId|$tradeNo|$visitorId"
        prefs.edit().putString(KEY_PENDING_MEMBERSHIP_PURCHASE, line).apply()
    }

    /**
     * Returns null both when nothing is stored and when the line does not split into exactly four
     * parts.
     */
    fun loadPendingMembershipPurchase(): Map<String, String>? {
        val raw = prefs.getString(KEY_PENDING_MEMBERSHIP_PURCHASE, null) ?: return null
        val p = raw.split("|")
        if (p.size != 4) return null
        return mapOf(
            "productId" to p[0],
            "planId" to p[1],
            "tradeNo" to p[2],
            "visitorId" to p[3]
        )
    }

    fun clearPendingMembershipPurchase() {
        prefs.edit().remove(KEY_PENDING_MEMBERSHIP_PURCHASE).apply()
    }

    /**
     * 稳定匿名访客 ID（首次调用生成 UUID 并持久化）。
     */
    @Synchronized
    fun getVisitorId(): String {
        // @Synchronized keeps two threads on this instance from each generating and storing a
        // different ID.
        val existing = prefs.getString(KEY_VISITOR_ID, null)
        // A stored blank value is treated as missing and replaced with a fresh UUID.
        if (!existing.isNullOrBlank()) return existing

        val new = UUID.randomUUID().toString()
        // The in-memory prefs are updated immediately by apply(), so the next call returns this
        // same ID even before the disk write finishes.
        prefs.edit().putString(KEY_VISITOR_ID, new).apply()
        return new
    }
}
