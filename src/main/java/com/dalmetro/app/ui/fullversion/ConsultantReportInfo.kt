/*
 * Optional report identifier, visa type and score, each defaulting to null.
 */
package com.dalmetro.app.ui.fullversion

data class ConsultantReportInfo(
    val reportId: String? = null,
    val visaType: String? = null,
    val score: Int? = null
)
