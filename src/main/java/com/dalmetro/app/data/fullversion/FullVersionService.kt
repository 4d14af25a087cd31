package com.dalmetro.app.data.fullversion

import android.app.Activity
import android.content.Context
import com.dalmetro.app.billing.BillingStandIn
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One-time full-version unlock. Only a paid purchase or a restore that finds one opens it, and the
 * unlock is kept in preferences across starts. `source` is the gate key that asked.
 */
@Singleton
class FullVersionService @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _hasFullVersion = MutableStateFlow(prefs.getBoolean(KEY_UNLOCKED, false))
    val hasFullVersion: StateFlow<Boolean> = _hasFullVersion.asStateFlow()

    val displayPrice: String = "¥30"

    suspend fun purchase(activity: Activity, source: String): Result<Unit> {
        if (!BillingStandIn.purchase(activity, PRODUCT_ID)) {
            return Result.failure(IllegalStateException("购买未完成，可稍后重试"))
        }
        unlock(source)
        return Result.success(Unit)
    }

    /** Returns whether an earlier purchase was found. */
    suspend fun restore(source: String): Boolean {
        val found = BillingStandIn.restore(PRODUCT_ID)
        if (found) unlock(source)
        return found
    }

    fun trackReviewRequested(trigger: String) {
        prefs.edit().putString(KEY_REVIEW_TRIGGER, trigger).apply()
    }

    private fun unlock(source: String) {
        prefs.edit().putBoolean(KEY_UNLOCKED, true).putString(KEY_UNLOCK_SOURCE, source).apply()
        _hasFullVersion.value = true
    }

    private companion object {
        const val PRODUCT_ID = "full_version"
        const val PREFS_NAME = "full_version"
        const val KEY_UNLOCKED = "has_full_version"
        const val KEY_UNLOCK_SOURCE = "unlock_source"
        const val KEY_REVIEW_TRIGGER = "review_requested_trigger"
    }
}
