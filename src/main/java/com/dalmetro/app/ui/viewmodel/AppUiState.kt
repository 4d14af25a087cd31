/*
 * Immutable snapshot of app-level flags and the optional global config, replaced through copy by
 * the ViewModel on each change.
 */
package com.dalmetro.app.ui.viewmodel

import com.dalmetro.app.data.network.GlobalConfigItem

data class AppUiState(
    val hasSeenOnboarding: Boolean = true,
    val hasCompletedAssessment: Boolean = true,
    val hasPromptedAssessment: Boolean = true,
    val isLoggedIn: Boolean = false,
    val isMember: Boolean = false,
    val globalConfig: GlobalConfigItem? = null,
)
