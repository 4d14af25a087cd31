/*
 * Holds one country's working-holiday visa assessment as read from JSON through Gson field names,
 * every value optional.
 */
package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

data class WhvCountryAssessment(
    val country: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    val eligible: Boolean? = null,
    val subclass: String? = null,
    @SerializedName("ageRequirement") val ageRequirement: String? = null,
    @SerializedName("nationalityEligible") val nationalityEligible: Boolean? = null,
    @SerializedName("ballotRequired") val ballotRequired: Boolean? = null,
    @SerializedName("previousWhvHistory") val previousWhvHistory: String? = null,
    @SerializedName("healthRequirements") val healthRequirements: List<String>? = null,
    @SerializedName("characterRequirements") val characterRequirements: List<String>? = null,
    @SerializedName("financialRequirement") val financialRequirement: String? = null,
    @SerializedName("englishRequirement") val englishRequirement: String? = null,
    @SerializedName("applicationMethod") val applicationMethod: String? = null,
    @SerializedName("keyDeadlineNote") val keyDeadlineNote: String? = null,
    @SerializedName("nextOpenDate") val nextOpenDate: String? = null,
    val tips: List<String>? = null
)
