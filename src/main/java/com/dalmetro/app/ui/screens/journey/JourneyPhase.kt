/*
 * Journey phases in declaration order, each with a Chinese display title.
 */
package com.dalmetro.app.ui.screens.journey

internal enum class JourneyPhase(val title: String) {
    PreApply("递交前"),
    Docs("材料与递交"),
    Landed("下签与入境"),
}
