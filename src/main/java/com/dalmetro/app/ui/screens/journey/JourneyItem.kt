/*
 * One journey step: only id and title are required; the other fields default to empty strings,
 * null or an empty list.
 */
package com.dalmetro.app.ui.screens.journey

internal data class JourneyItem(
    val id: String,
    val title: String,
    val detail: String = "",
    val estimatedTime: String = "",
    val dependency: String? = null,
    val trapMessage: String? = null,
    val hardPrereqs: List<String> = emptyList(),
)
