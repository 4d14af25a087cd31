/*
 * Country filters for the feed; ALL sends null, so no country is applied.
 */
package com.dalmetro.app.ui.screens.community

enum class WhvCommunityCountryFilter(val apiValue: String?, val label: String) {
    ALL(null, "全部"),
    AU("au", "澳洲"),
    NZ("nz", "新西兰")
}
