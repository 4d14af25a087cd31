/*
 * Keeps a non-negative point balance in a StateFlow that mirrors storage, loading it once at
 * construction. Each public grant or spend takes the single mutex and then calls the *Locked
 * helpers. Those helpers save the new balance to storage, publish it to the flow, and append a
 * ledger line, in that order. The ledger is newline-joined "millis|delta|reason" text, capped by
 * character count.
 */
package com.dalmetro.app.data.service

import com.dalmetro.app.data.storage.StorageService
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class CreditService @Inject constructor(
    private val storage: StorageService
) {
    private val mutex = Mutex()
    private val _creditBalance = MutableStateFlow(0)
    val creditBalance: StateFlow<Int> = _creditBalance.asStateFlow()

    init {
        // A stored negative balance is clamped to 0 when loaded.
        _creditBalance.value = storage.getLong(KEY_BALANCE, 0L).toInt().coerceAtLeast(0)
    }

    suspend fun grantDailyLogin(): Boolean = mutex.withLock {
        // Today's date as ISO text in the device zone, compared as a string, so changing the zone
        // can change which day counts as today.
        val today = LocalDate.now(ZoneId.systemDefault()).toString()
        val lastDay = storage.getString(KEY_LAST_DAILY_GRANT_DAY, null)
        if (lastDay == today) return@withLock false
        addPointsLocked(DAILY_LOGIN_POINTS, "daily_login")
        // The day is recorded only after the points are added, and both happen under the same
        // lock, so concurrent calls cannot grant twice.
        storage.setString(KEY_LAST_DAILY_GRANT_DAY, today)
        true
    }

    suspend fun grantAssessmentComplete() = mutex.withLock {
        addPointsLocked(ASSESSMENT_POINTS, "assessment_complete")
    }

    suspend fun grantShare() = mutex.withLock {
        addPointsLocked(SHARE_POINTS, "share")
    }

    /** Returns true if the balance covers the amount; a positive amount is then deducted. */
    suspend fun trySpend(amount: Int, featureId: String): Boolean = mutex.withLock {
        // A negative amount becomes 0 and returns true with no change and no ledger entry.
        val safeAmount = amount.coerceAtLeast(0)
        if (safeAmount == 0) return@withLock true
        val current = _creditBalance.value
        if (current < safeAmount) return@withLock false
        val next = current - safeAmount
        // The balance is saved before the flow is updated, so observers never see a value that
        // storage lacks.
        persistBalance(next)
        _creditBalance.value = next
        appendLedgerLocked(-safeAmount, "spend:$featureId")
        true
    }

    suspend fun addBonus(points: Int, reason: String) = mutex.withLock {
        addPointsLocked(points.coerceAtLeast(0), reason)
    }

    private fun addPointsLocked(delta: Int, reason: String) {
        if (delta <= 0) return
        // The total is capped at Int.MAX_VALUE / 2.
        val next = (_creditBalance.value + delta).coerceAtMost(Int.MAX_VALUE / 2)
        persistBalance(next)
        _creditBalance.value = next
        appendLedgerLocked(delta, reason)
    }

    private fun persistBalance(value: Int) {
        storage.setLong(KEY_BALANCE, value.toLong())
    }

    private fun appendLedgerLocked(delta: Int, reason: String) {
        val entry = "${System.currentTimeMillis()}|$delta|$reason"
        val prev = storage.getString(KEY_LEDGER, null).orEmpty()
        val merged = if (prev.isEmpty()) entry else "$prev\n$entry"
        // Keeps the newest characters, so the oldest line may be cut mid-entry; a merged length of
        // 8,050 drops its first 50 characters.
        val trimmed = if (merged.length > LEDGER_MAX_CHARS) merged.takeLast(LEDGER_MAX_CHARS) else merged
        storage.setString(KEY_LEDGER, trimmed)
    }

    private companion object {
        const val DAILY_LOGIN_POINTS = 5
        const val ASSESSMENT_POINTS = 15
        const val SHARE_POINTS = 10

        const val KEY_BALANCE = "visa_credit_points_balance"
        const val KEY_LAST_DAILY_GRANT_DAY = "visa_credit_last_daily_day"
        const val KEY_LEDGER = "visa_credit_ledger_v1"
        const val LEDGER_MAX_CHARS = 8_000
    }
}
