package com.dalmetro.app.ui.screens.simulator

/**
 * Passed unchanged from NzFormContent to NzForm.
 */
enum class NzMode {
    Practice,
    Real
}
