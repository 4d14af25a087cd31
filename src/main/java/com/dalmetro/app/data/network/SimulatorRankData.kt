/*
 * Gson-mapped ranking result for a simulator run; every field is nullable, so callers must handle
 * missing values.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class SimulatorRankData(
    val rank: Int? = null,
    @SerializedName("totalPlayers")
    val totalPlayers: Int? = null,
    val percentile: Int? = null,
    @SerializedName("averageTimeMs")
    val averageTimeMs: Long? = null
)
