/*
 * Ordered questionnaire steps, each carrying a one-based index from one to five.
 */
package com.dalmetro.app.ui.screens.assessment

enum class AssessmentStep(val index: Int) { Nationality(1), Age(2), TargetCountry(3), History(4), Requirements(5) }
