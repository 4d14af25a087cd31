/*
 * Holds a fixed WeChat ID string as a compile-time constant.
 */
package com.dalmetro.app.data.config

object DefaultContact {
    const val WECHAT_ID: String = "support_wechat_demo"
}
