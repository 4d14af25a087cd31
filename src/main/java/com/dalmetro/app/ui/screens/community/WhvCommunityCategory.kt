/*
 * Feed categories, each pairing the value sent to getPosts with its label.
 */
package com.dalmetro.app.ui.screens.community

enum class WhvCommunityCategory(val apiValue: String, val label: String) {
    REVIEW("review", "雇主口碑"),
    PARTNER("partner", "找搭子"),
    MARKET("market", "二手市场")
}
