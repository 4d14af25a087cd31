package com.dalmetro.app.ui.screens.simulator

/**
 * Stage of the simulator. It is held in a MutableState that attemptRefresh, submitForm and
 * goToResult receive.
 */
internal enum class NzPhase {
    Countdown,
    ServerRush,
    Queue,
    Form,
    Submitting,
    Result
}
