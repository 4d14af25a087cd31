/*
 * Declares three document preparation states, each carrying a fixed display label.
 */
package com.dalmetro.app.ui.screens.documentprep

enum class DocStatus(val label: String) {
    MISSING("缺失"),
    PREPARING("准备中"),
    READY("已就绪")
}
