/*
 * Immutable value holding a consultant source, tier and headline.
 */
package com.dalmetro.app.ui.fullversion

data class ConsultantContext(
    val source: String,
    val tier: String,
    val headline: String
)
