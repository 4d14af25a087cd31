/*
 * Lists four ballot-cycle phases; declaration order sets each ordinal and compareTo ordering.
 */
package com.dalmetro.app.ui.screens.home

enum class AuBallotPhase {
    BeforeRegistration,
    RegistrationOpen,
    SelectionOngoing,
    CycleEnded
}
