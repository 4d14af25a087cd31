package com.dalmetro.app.ui.screens.simulator

/**
 * Sections of the AU application form. Prev/next walk the entries by ordinal, so the declaration
 * order is the form order, with Declaration last.
 */
internal enum class AuSection(val label: String) {
    Personal("申请人信息"),
    Passport("护照信息"),
    Contact("联系方式"),
    Declaration("声明")
}
