/*
 * Lists the work industry categories, each with a full label and a short label, both in Chinese.
 */
package com.dalmetro.app.ui.screens.daycalculator

enum class WorkIndustry(val label: String, val short: String) {
    Agriculture("农业/畜牧业", "农牧"),
    Fishing("渔业", "渔业"),
    TreeFarming("林业", "林业"),
    Mining("采矿业", "采矿"),
    Construction("建筑业", "建筑"),
    Bushfire("丛林火灾恢复", "火灾恢复"),
    Flood("洪水恢复", "洪水恢复"),
    Tourism("旅游/酒店(北部)", "旅游/酒店"),
    Other("其他指定行业", "其他"),
}
