/*
 * Sends the collected answers to the API as a request typed "whv" and returns its data. It returns
 * null when the call times out, throws, or reports failure. The view model keeps no state between
 * calls, so each evaluate call is independent and the caller decides what to do with null.
 */
package com.dalmetro.app.ui.screens.assessment

import androidx.lifecycle.ViewModel

import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.AssessmentEvaluateRequest
import com.dalmetro.app.data.network.WhvAssessmentResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.withTimeoutOrNull

/**
 * 「工作假期快速评估」问答流程。
 */
@HiltViewModel
class GuidedAssessmentViewModel @Inject constructor(
    private val api: ApiService,
) : ViewModel() {

    /**
     * 评估请求超时（毫秒）。
     */
    private companion object {
        const val EVALUATE_TIMEOUT_MS = 22_000L
    }

    suspend fun evaluate(answers: Map<String, Any?>): WhvAssessmentResult? {
        // withTimeoutOrNull cancels the request after 22 seconds and returns null rather than
        // throwing.
        return withTimeoutOrNull(EVALUATE_TIMEOUT_MS) {
            try {
                val res = api.evaluateAssessment(
                    AssessmentEvaluateRequest(
                        type = "whv",
                        answers = answers,
                    ),
                )
                // A response with success false maps to null even if it carries data.
                if (res.success) res.data else null
            } catch (e: Exception) {
                null
            }
        }
    }
}
