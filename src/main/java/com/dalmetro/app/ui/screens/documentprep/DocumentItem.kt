/*
 * Holds one document entry; status is mutable, starts as MISSING, and affects equality.
 */
package com.dalmetro.app.ui.screens.documentprep

data class DocumentItem(
    val id: String,
    val title: String,
    val isRequired: Boolean,
    var status: DocStatus = DocStatus.MISSING
)
