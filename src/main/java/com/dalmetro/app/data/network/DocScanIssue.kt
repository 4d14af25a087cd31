package com.dalmetro.app.data.network

// 材料预检发现的问题：severity 如 "high" / "medium"
data class DocScanIssue(
    val severity: String,
    val problem: String,
    val fix: String
)
