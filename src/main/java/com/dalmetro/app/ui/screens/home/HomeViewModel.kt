/*
 * Loads countdown and news data from ApiService and exposes it through a StateFlow seeded with
 * HomeUiState defaults. load() runs both requests in sequence on viewModelScope, folds their
 * results into a local copy, and publishes once at the end, so observers never see a half-applied
 * update.
 */
package com.dalmetro.app.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalmetro.app.data.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 首页 MVI ViewModel。
 * - 倒计时:优先远程接口,失败回落到 [HomeUiState] 默认快照。
 * - 新闻:优先远程接口,失败回落到本地硬编码新闻。
 * 任一失败只保留对应字段原值并标记 stale,不阻塞 UI。
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /** 已加载且数据未过期时不重复拉取。 */
    fun load() {
        // Skips only after a load finished with both parts good; a stale result lets the next call
        // retry.
        if (_state.value.loaded && !_state.value.dataStale) return
        viewModelScope.launch {
            // 依次拉倒计时与新闻。失败不抛,只标记 stale 走本地兜底。
            var current = _state.value
            // Set by either request on an exception, an unsuccessful response or missing data; one
            // failing part marks the whole state stale.
            var staleAfterAttempt = false

            runCatching { api.getWhvCountdown() }
                .onSuccess { res ->
                    val data = res.data
                    if (!res.success || data == null) {
                        staleAfterAttempt = true
                        return@onSuccess
                    }
                    val au = data.au
                    val nz = data.nz
                    // Each field keeps its current value when the server omits it or, for dates,
                    // when the text fails to parse.
                    current = current.copy(
                        auRegStartMillis = au?.registrationStart.parseIsoMillis(current.auRegStartMillis),
                        auRegEndMillis = au?.registrationEnd.parseIsoMillis(current.auRegEndMillis),
                        auSelectionEndMillis = au?.selectionEnd.parseIsoMillis(current.auSelectionEndMillis),
                        nzOpenMillis = nz?.nextOpen.parseIsoMillis(current.nzOpenMillis),
                        auBallotFee = au?.ballotFee?.toInt() ?: current.auBallotFee,
                        auVisaFee = au?.visaFee?.toInt() ?: current.auVisaFee,
                        auQuota = au?.quota ?: current.auQuota,
                        nzQuota = nz?.quota ?: current.nzQuota,
                        programYear = au?.programYear ?: current.programYear,
                    )
                }
                .onFailure { staleAfterAttempt = true }

            runCatching { api.getWhvNews(10, 1) }
                .onSuccess { res ->
                    val items = res.data
                    // An empty list counts as failure, so the local news stays rather than an
                    // empty feed.
                    if (res.success && items != null && items.isNotEmpty()) {
                        current = current.copy(
                            news = items.map {
                                // A null title or summary becomes empty; a missing or blank source
                                // gets the generic tag.
                                HomeNewsItem(
                                    it.title ?: "",
                                    it.summary ?: "",
                                    it.source?.takeIf { s -> s.isNotBlank() } ?: "资讯"
                                )
                            }
                        )
                    } else {
                        staleAfterAttempt = true
                    }
                }
                .onFailure { staleAfterAttempt = true }

            // loaded turns true even when both requests failed.
            _state.value = current.copy(dataStale = staleAfterAttempt, loaded = true)
        }
    }

    /** 先按带时区偏移的 ISO 8601 解析,再按 Instant 解析,均失败时回落。 */
    private fun String?.parseIsoMillis(fallback: Long): Long {
        // Null or whitespace-only input returns the fallback without attempting a parse.
        if (this.isNullOrBlank()) return fallback
        return try {
            // Handles strings with an explicit offset such as +10:00 or Z.
            OffsetDateTime.parse(this).toInstant().toEpochMilli()
        } catch (_: Exception) {
            try {
                Instant.parse(this).toEpochMilli()
            } catch (_: Exception) {
                fallback
            }
        }
    }
}
