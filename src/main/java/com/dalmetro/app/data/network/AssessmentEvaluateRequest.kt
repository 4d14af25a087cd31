package com.dalmetro.app.data.network

// 评估请求体：type 固定为 "whv"，answers 为问答结果
data class AssessmentEvaluateRequest(
    val type: String,
    val answers: Map<String, Any?>
)
