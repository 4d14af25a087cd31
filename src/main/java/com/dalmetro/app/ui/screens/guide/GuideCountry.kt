package com.dalmetro.app.ui.screens.guide

/**
 * File-private and a separate type from HomeCountry, so values need explicit mapping between them.
 */
private enum class GuideCountry {
    AU,
    NZ
}
