/*
 * Holds the home screen's state as one immutable value whose defaults come from companion
 * constants, so a fresh instance already shows countdowns, fees, quotas and local news before any
 * remote data arrives.
 */
package com.dalmetro.app.ui.screens.home

import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * 首页 UI 状态。倒计时与新闻优先从远程拉取,
 * 失败时回落到这一份硬编码本地数据,保证离线/冷启动仍能展示。
 */
data class HomeUiState(
    val auRegStartMillis: Long = DEFAULT_AU_REG_START,
    val auRegEndMillis: Long = DEFAULT_AU_REG_END,
    val auSelectionEndMillis: Long = DEFAULT_AU_SELECTION_END,
    val nzOpenMillis: Long = DEFAULT_NZ_OPEN,
    val auBallotFee: Int = 25,
    val auVisaFee: Int = 670,
    val auQuota: Int = 5000,
    val nzQuota: Int = 1000,
    val programYear: String = "2026-27",
    val news: List<HomeNewsItem> = LOCAL_NEWS,
    val dataStale: Boolean = false,
    val loaded: Boolean = false,
) {
    companion object {
        /**
         * Each instant is fixed as wall-clock time in a named region zone and converted to UTC
         * epoch millis, so the zone rules pick the daylight-saving offset.
         */
        val DEFAULT_AU_REG_START: Long = ZonedDateTime.of(2026, 6, 4, 0, 0, 0, 0, ZoneId.of("Australia/Sydney")).toInstant().toEpochMilli()
        val DEFAULT_AU_REG_END: Long = ZonedDateTime.of(2026, 6, 25, 23, 59, 59, 0, ZoneId.of("Australia/Sydney")).toInstant().toEpochMilli()
        val DEFAULT_AU_SELECTION_END: Long = ZonedDateTime.of(2027, 4, 30, 23, 59, 59, 0, ZoneId.of("Australia/Sydney")).toInstant().toEpochMilli()
        /**
         * Uses the Auckland zone, unlike the three Sydney-based constants above.
         */
        val DEFAULT_NZ_OPEN: Long = ZonedDateTime.of(2026, 7, 2, 12, 0, 0, 0, ZoneId.of("Pacific/Auckland")).toInstant().toEpochMilli()

        /**
         * Shown whenever the remote news list is empty or its request fails.
         */
        val LOCAL_NEWS: List<HomeNewsItem> = listOf(
            HomeNewsItem("AU 462 Ballot 2026-27 登记开放", "报名窗口 6月4日–6月25日 AEST，提前注册 ImmiAccount。登记费 AUD \$25。", "AU"),
            HomeNewsItem("NZ 2026 名额 7月2日开放", "2026 年 7 月 2 日 12:00 NZST，1000 配额先到先得。提前注册 RealMe 账号。", "NZ"),
            HomeNewsItem("AU 签证费 AUD \$670", "另需 \$25 Ballot 注册费，合计约 \$695。", "政策"),
        )
    }
}
