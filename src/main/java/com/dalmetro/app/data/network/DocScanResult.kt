package com.dalmetro.app.data.network

// 材料预检结果
data class DocScanResult(
    val score: Int,
    val issues: List<DocScanIssue>,
    val suggestions: List<String>
)
