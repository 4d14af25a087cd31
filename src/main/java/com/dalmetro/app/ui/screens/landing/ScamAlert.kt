/*
 * Immutable value holding one scam alert's title and its detail text.
 */
package com.dalmetro.app.ui.screens.landing

data class ScamAlert(val title: String, val detail: String)
