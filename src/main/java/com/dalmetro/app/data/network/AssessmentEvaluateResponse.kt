package com.dalmetro.app.data.network

/**
 * data is read only when success is true.
 */
data class AssessmentEvaluateResponse(
    val success: Boolean,
    val message: String? = null,
    val data: WhvAssessmentResult? = null
)
