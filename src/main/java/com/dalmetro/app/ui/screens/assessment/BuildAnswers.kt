package com.dalmetro.app.ui.screens.assessment

import java.time.LocalDate

/**
 * The answers map sent as AssessmentEvaluateRequest.answers. Other sends the typed nationality;
 * a null target country means both; requirements are keyed by title so the report can name them.
 */
fun buildAnswers(
    nationality: PassportNationality?,
    otherNationalityText: String,
    birthDate: LocalDate,
    age: Int,
    targetCountry: TargetCountry?,
    hasPreviousWhv: Boolean,
    previousWhvCountry: String,
    previousWhvCount: Int,
    hasRejectionHistory: Boolean,
    requirementChecks: Map<String, Boolean>,
    requirements: List<BasicRequirement>,
): Map<String, Any?> = mapOf(
    "nationality" to if (nationality == PassportNationality.Other) otherNationalityText.trim() else nationality?.label,
    "birthDate" to birthDate.toString(),
    "age" to age,
    "targetCountry" to targetCountry?.code,
    "hadWhvBefore" to hasPreviousWhv,
    "previousWhvCountry" to previousWhvCountry.takeIf { hasPreviousWhv },
    "previousWhvCount" to if (hasPreviousWhv) previousWhvCount else 0,
    "visaRefused" to hasRejectionHistory,
    "requirements" to requirements.associate { it.title to (requirementChecks[it.id] == true) },
)
