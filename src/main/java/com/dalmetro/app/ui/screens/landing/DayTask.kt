/*
 * Immutable value holding one task's id, day, title and detail text.
 */
package com.dalmetro.app.ui.screens.landing

data class DayTask(val id: String, val day: String, val title: String, val detail: String)
