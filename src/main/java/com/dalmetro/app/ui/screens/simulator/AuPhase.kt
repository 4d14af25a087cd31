package com.dalmetro.app.ui.screens.simulator

/** Stage of the AU ImmiAccount simulator, in flow order. */
internal enum class AuPhase {
    Login,
    Dashboard,
    Form,
    Payment,
    Processing,
    Confirmation,
    Result
}
