/*
 * One saved AI result entry, timestamped in epoch milliseconds.
 */
package com.dalmetro.app.data.service

data class AiHistoryItem(
    val id: String,
    val toolName: String,
    val summary: String,
    val fullContent: String,
    val createdAtEpochMs: Long
)
