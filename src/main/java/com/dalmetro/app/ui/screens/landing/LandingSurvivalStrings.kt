package com.dalmetro.app.ui.screens.landing

/** Labels of the AU/NZ segments, the same names the journey checklist uses. */
internal object LandingSurvivalStrings {
    const val COUNTRY_AU: String = "澳大利亚"
    const val COUNTRY_NZ: String = "新西兰"
}
