package com.dalmetro.app.ui.screens.daycalculator

/** Days required to clear each visa track. */
enum class VisaTarget(val label: String, val requiredDays: Int) {
    /**
     * Each label repeats requiredDays, so change both together.
     */
    Second("二签 (88天)", 88),
    Third("三签 (179天)", 179),
}
