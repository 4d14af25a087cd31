package com.dalmetro.app.data.network

/**
 * raw is the model's unparsed reply, shown when resume is blank.
 */
data class ResumeResult(
    val resume: String,
    val raw: String?,
    val tips: List<String>
)
