/*
 * Carries one news entry as three plain strings; equality compares all three.
 */
package com.dalmetro.app.ui.screens.home

data class HomeNewsItem(
    val title: String,
    val summary: String,
    val tag: String
)
