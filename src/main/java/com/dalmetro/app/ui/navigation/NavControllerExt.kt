package com.dalmetro.app.ui.navigation

import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

/**
 * Debounce window: identical route navigation attempts within this
 * duration are ignored. This prevents rapid double-click / double-tap
 * from pushing the same destination twice.
 */
private const val NAV_DEBOUNCE_MS = 600L

/**
 * These are top-level fields, so one debounce window is shared by every NavController in the
 * process.
 */
@Volatile
private var lastNavRoute: String? = null

@Volatile
private var lastNavTimestamp: Long = 0L

/**
 * Navigates to [route], ignoring a repeat of the same route within [NAV_DEBOUNCE_MS]
 * and logging under [logTag] instead of crashing if navigate() throws.
 */
fun NavController.navigateSafe(route: String, logTag: String = "AppNav", builder: NavOptionsBuilder.() -> Unit = {}) {
    // Only an identical repeat is dropped. A then B then A within 600 ms all navigate, because B
    // resets lastNavRoute.
    val now = System.currentTimeMillis()
    // 同路由 600ms 內去抖
    if (route == lastNavRoute && (now - lastNavTimestamp) < NAV_DEBOUNCE_MS) return
    // The route is recorded before navigating, so an attempt that throws still opens the window,
    // and a retry of it within 600 ms is ignored.
    lastNavRoute = route
    lastNavTimestamp = now
    try {
        navigate(route, builder)
    } catch (e: Exception) {
        Log.e(logTag, "navigate failed: $route", e)
    }
}
