package com.dalmetro.app.ui.viewmodel

import com.dalmetro.app.data.network.AiQuotaResponse

/** State of the AI tab; quota holds the whole successful quota reply. */
data class AiToolsUiState(
    val isLoggedIn: Boolean = false,
    val quota: AiQuotaResponse? = null,
    val quotaError: String? = null,
    val isLoading: Boolean = false,
)
