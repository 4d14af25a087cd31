/*
 * Holds one country's countdown details as Gson reads them from JSON; every field is nullable with
 * a null default, so any key absent from the payload stays null.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Date fields stay unparsed strings.
 */
data class WhvCountdownCountry(
    @SerializedName("nextOpen") val nextOpen: String? = null,
    val quota: Int? = null,
    val status: String? = null,
    @SerializedName("registrationStart") val registrationStart: String? = null,
    @SerializedName("registrationEnd") val registrationEnd: String? = null,
    @SerializedName("selectionEnd") val selectionEnd: String? = null,
    @SerializedName("ballotFee") val ballotFee: Double? = null,
    @SerializedName("visaFee") val visaFee: Double? = null,
    @SerializedName("programYear") val programYear: String? = null
)
