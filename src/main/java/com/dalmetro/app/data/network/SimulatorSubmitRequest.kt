/*
 * Gson request body for submitting a simulator run; the refresh and error counts default to zero
 * when the caller omits them.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class SimulatorSubmitRequest(
    val country: String,
    @SerializedName("timeMs")
    val timeMs: Long,
    @SerializedName("refreshCount")
    val refreshCount: Int = 0,
    @SerializedName("errorCount")
    val errorCount: Int = 0
)
