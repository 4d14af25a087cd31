/*
 * One plan step; every field is optional and defaults to null.
 */
package com.dalmetro.app.data.network

data class WhvActionPlanItem(
    val priority: Int? = null,
    val action: String? = null,
    val deadline: String? = null,
)
