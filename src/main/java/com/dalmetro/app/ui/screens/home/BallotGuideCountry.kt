package com.dalmetro.app.ui.screens.home

/**
 * Internal and a separate type from HomeCountry despite sharing the same constant names.
 */
internal enum class BallotGuideCountry {
    AU,
    NZ
}
