/*
 * One checklist entry; item, completion and importance may be absent, defaulting to null.
 */
package com.dalmetro.app.data.network

data class WhvChecklistItem(
    val item: String? = null,
    val completed: Boolean? = null,
    val importance: String? = null,
)
