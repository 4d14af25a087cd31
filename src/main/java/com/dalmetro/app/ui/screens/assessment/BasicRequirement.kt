/*
 * One requirement item with an id string, a title and detail text.
 */
package com.dalmetro.app.ui.screens.assessment

data class BasicRequirement(
    val id: String,
    val title: String,
    val detail: String,
)
