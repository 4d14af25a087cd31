package com.dalmetro.app.ui.screens.guide

/**
 * Internal and a separate type from HomeCountry, so values need explicit mapping between them.
 */
internal enum class GuideCountry {
    AU,
    NZ
}
