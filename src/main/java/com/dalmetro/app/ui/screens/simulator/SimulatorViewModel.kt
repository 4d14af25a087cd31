/*
 * Sends a finished simulator run to the server and exposes the resulting rank and a loading flag
 * as read-only state flows. A server answer is used only when it reports success and carries rank,
 * total and percentile. In every other case, including a thrown exception, a local estimate with
 * fromServer false takes its place.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.SimulatorSubmitRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SimulatorViewModel @Inject constructor(private val api: ApiService) : ViewModel() {
    private val _rank = MutableStateFlow<SimRank?>(null)
    val rank: StateFlow<SimRank?> = _rank.asStateFlow()
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    fun reset() { _rank.value = null; _loading.value = false }

    fun submit(country: String, timeMs: Long, refreshCount: Int, errorCount: Int) {
        _loading.value = true
        viewModelScope.launch {
            val serverRank = try {
                val response = api.submitSimulatorResult(
                    SimulatorSubmitRequest(country, timeMs, refreshCount, errorCount)
                )
                val data = response.data
                // All three fields must be non-null. A partial answer counts as a failure.
                if (response.success && data?.rank != null && data.totalPlayers != null && data.percentile != null) {
                    SimRank(data.rank, data.totalPlayers, data.percentile, data.averageTimeMs ?: timeMs, true)
                } else null
            } catch (e: Exception) { null }

            _rank.value = serverRank ?: localVirtualRank(country, timeMs)
            // Cleared only after the rank is set, so observers never see loading end with no
            // result.
            _loading.value = false
        }
    }

    // Estimates a rank from a logistic curve over the log of the solve time, per country. Pure,
    // and internal so tests can check it.
    internal fun localVirtualRank(country: String, timeMs: Long): SimRank {
        val (baseline, median, sigma) = when (country) {
            "nz" -> Triple(2400, 95000.0, 2.2)
            "au" -> Triple(1500, 600000.0, 2.0)
            else -> Triple(1000, 180000.0, 2.0)
        }
        // Clamping to 1 keeps ln defined for zero or negative times.
        val safe = max(1.0, timeMs.toDouble())
        // Shorter times give smaller values. For nz at 95000 ms the log difference is 0, so normal
        // is 0.5.
        val normal = 1.0 / (exp(-sigma * (ln(safe) - ln(median))) + 1.0)
        // Continuing that nz example, 2400 × 0.5 = 1200, plus 1 gives rank 1201.
        val rank = (baseline * normal).toInt() + 1
        // This gives (1 − 1201/2400) × 100 ≈ 49.96, truncated to 49. The result is clamped to
        // 1–99.
        val percentile = ((1.0 - rank.toDouble() / baseline) * 100).toInt().coerceIn(1, 99)
        return SimRank(rank, baseline, percentile, median.toLong(), false)
    }
}
