/*
 * Server reply to a simulator submission, wrapping a success flag, optional rank data and an
 * optional message.
 */
package com.dalmetro.app.data.network

data class SimulatorSubmitResponse(
    val success: Boolean,
    val data: SimulatorRankData? = null,
    val message: String? = null
)
