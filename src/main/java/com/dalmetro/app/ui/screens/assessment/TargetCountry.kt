/*
 * Supported destination countries, each with a code, a Chinese name and a visa-scheme subtitle.
 */
package com.dalmetro.app.ui.screens.assessment

enum class TargetCountry(val code: String, val title: String, val subtitle: String) {
    Australia("AU", "澳大利亚", "Subclass 462 · 抽签制 Ballot"),
    NewZealand("NZ", "新西兰", "WHV · 先到先得"),
}
