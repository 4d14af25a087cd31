package com.dalmetro.app.ui.screens.home

/**
 * File-private and a separate type from HomeCountry despite sharing the same constant names.
 */
private enum class BallotGuideCountry {
    AU,
    NZ
}
