/*
 * Pairs each country with a lowercase code and a Chinese display name.
 */
package com.dalmetro.app.ui.screens.journey

/** AU/NZ only. */
enum class JourneyCountry(val code: String, val display: String) {
    AU("au", "澳大利亚"),
    NZ("nz", "新西兰"),
}
