/*
 * Declares the constants AU and NZ; the other same-named enums need explicit mapping.
 */
package com.dalmetro.app.ui.screens.home

enum class HomeCountry {
    AU,
    NZ
}
