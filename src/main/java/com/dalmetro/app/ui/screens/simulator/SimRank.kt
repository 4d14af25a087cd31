/*
 * Holds one ranking result, its percentile, average time and source.
 */
package com.dalmetro.app.ui.screens.simulator

data class SimRank(val rank: Int, val totalPlayers: Int, val percentile: Int, val averageTimeMs: Long, val fromServer: Boolean)
