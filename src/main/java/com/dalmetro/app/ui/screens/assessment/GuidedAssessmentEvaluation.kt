/*
 * Runs one guided assessment by reading the current values out of the Compose state holders,
 * building an answer map, and asking the view model for a remote result. When that yields null, a
 * local rule set computes the result instead. The result is written into result before
 * isEvaluating is cleared. Each state holder is read only at the moment this function runs.
 */
package com.dalmetro.app.ui.screens.assessment

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalmetro.app.data.network.WhvAssessmentResult

import java.time.LocalDate

internal suspend fun evaluateGuidedAssessment(
    age: Int,
    requirementChecks: SnapshotStateMap<String, Boolean>,
    basicRequirements: List<BasicRequirement>,
    viewModel: GuidedAssessmentViewModel,
    nationality: MutableState<PassportNationality?>,
    otherNationalityText: MutableState<String>,
    birthDate: MutableState<LocalDate>,
    targetCountry: MutableState<TargetCountry?>,
    hasPreviousWhv: MutableState<Boolean>,
    previousWhvCountry: MutableState<String>,
    previousWhvCount: MutableIntState,
    hasRejectionHistory: MutableState<Boolean>,
    result: MutableState<WhvAssessmentResult?>,
    isEvaluating: MutableState<Boolean>,
) {
    // The full answer set goes to the remote call, including birth date, free-text nationality and
    // previous WHV country and count.
    val answers = buildAnswers(
        nationality = nationality.value,
        otherNationalityText = otherNationalityText.value,
        birthDate = birthDate.value,
        age = age,
        targetCountry = targetCountry.value,
        hasPreviousWhv = hasPreviousWhv.value,
        previousWhvCountry = previousWhvCountry.value,
        previousWhvCount = previousWhvCount.intValue,
        hasRejectionHistory = hasRejectionHistory.value,
        requirementChecks = requirementChecks,
        requirements = basicRequirements,
    )
    // Null here covers a timeout, a thrown exception or a response with success false; each of
    // these falls through to localFallback.
    val remote = viewModel.evaluate(answers)
    // 远程评估失败或超时时使用本地规则
    result.value = remote ?: localFallback(
        age = age,
        nationality = nationality.value,
        targetCountry = targetCountry.value,
        hasPreviousWhv = hasPreviousWhv.value,
        hasRejectionHistory = hasRejectionHistory.value,
        requirementChecks = requirementChecks,
        requirements = basicRequirements,
    )
    // Cleared only after result is set, so the flag stays true for the whole remote wait, up to
    // the view model's timeout.
    isEvaluating.value = false
}
