/*
 * Counts completed simulator runs in private preferences and, on the first completion only, may
 * schedule a review prompt and record that request. The count is saved before any review check, so
 * runs still count when no prompt is shown.
 */
package com.dalmetro.app.ui.fullversion

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.aigo.shared.service.AigoReviewService
import com.dalmetro.app.data.fullversion.FullVersionEntryPoint
import dagger.hilt.android.EntryPointAccessors

object SimulatorUsage {
    private const val PREFS = "zhenggai_free_usage"
    private const val KEY = "simulator_runs"
    /**
     * Three days: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private const val THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000

    fun completedRuns(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0)

    fun recordCompletion(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val next = prefs.getInt(KEY, 0) + 1
        prefs.edit().putInt(KEY, next).apply()

        // Ask for a review only after the first completed run, once the app has been installed for three days.
        if (next != 1) return

        // If package info cannot be read, the current time is used, so the install age is zero and
        // no prompt is shown.
        val firstInstallMs = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }.getOrDefault(System.currentTimeMillis())
        if (System.currentTimeMillis() - firstInstallMs < THREE_DAYS_MS) return

        val activity = context.findActivity() ?: return
        // The prompt is posted to the main thread 2.5 seconds later.
        Handler(Looper.getMainLooper()).postDelayed({
            AigoReviewService.promptIfEligible(activity)
        }, 2500)

        val entry = EntryPointAccessors.fromApplication(
            context.applicationContext,
            FullVersionEntryPoint::class.java
        )
        entry.fullVersionService().trackReviewRequested("first_simulator_run")
    }
}
