/*
 * Holds an eligibility assessment: an overall verdict, per-country results, an action plan,
 * blockers and a checklist, each nullable so absent sections stay null.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class WhvAssessmentResult(
    @SerializedName("overallEligibility")
    val overallEligibility: String? = null,
    val countries: List<WhvCountryAssessment>? = null,
    @SerializedName("actionPlan")
    val actionPlan: List<WhvActionPlanItem>? = null,
    val blockers: List<String>? = null,
    @SerializedName("preparationChecklist")
    val preparationChecklist: List<WhvChecklistItem>? = null,
)
