/*
 * Bundles au and nz countdown entries plus an abTest block; absent keys stay null.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class WhvCountdownData(
    val au: WhvCountdownCountry? = null,
    val nz: WhvCountdownCountry? = null,
    @SerializedName("abTest") val abTest: WhvAbTest? = null
)
