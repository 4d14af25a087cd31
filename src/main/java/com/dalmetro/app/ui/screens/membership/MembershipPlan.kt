package com.dalmetro.app.ui.screens.membership

/**
 * The base product ids AppStateViewModel ranks; the server's price variants (e.g. gold_lifetime_268)
 * start with one of them.
 */
enum class MembershipPlan(val productId: String, val title: String) {
    BASIC_MONTHLY("com.minglong.dalmetro.subscription.basic_monthly", "基础版 · 月度会员"),
    BASIC_LIFETIME("com.minglong.dalmetro.subscription.basic_lifetime", "基础版 · 终身会员"),
    GOLD_MONTHLY("com.minglong.dalmetro.subscription.gold_monthly", "黄金版 · 月度会员"),
    GOLD_LIFETIME("com.minglong.dalmetro.subscription.gold_lifetime", "黄金版 · 终身会员");

    companion object {
        fun fromProductId(productId: String?): MembershipPlan? =
            if (productId == null) null else entries.firstOrNull { productId.startsWith(it.productId) }
    }
}
