/*
 * Turns a raw payment result map into typed fields, pulling the trade number out of the result
 * text.
 */
package com.dalmetro.app.data.service

data class AlipayResult(
    val resultStatus: String?,
    val result: String?,
    val memo: String?,
    val tradeNo: String?
) {
    companion object {
        fun from(raw: Map<String, String>): AlipayResult {
            return AlipayResult(
                resultStatus = raw["resultStatus"],
                result = raw["result"],
                memo = raw["memo"],
                tradeNo = extractTradeNo(raw["result"])
            )
        }

        private fun extractTradeNo(result: String?): String? {
            if (result.isNullOrBlank()) return null
            // This is a regex scan, not JSON parsing: it takes the first quoted trade_no value,
            // and no match gives null.
            return Regex("\"trade_no\"\\s*:\\s*\"([^\"]+)\"").find(result)?.groupValues?.getOrNull(1)
        }
    }
}
