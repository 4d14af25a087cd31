package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

/**
 * Membership product family ids for the in-app purchase client; both may be absent.
 */
data class GlobalConfigItem(
    @SerializedName("membershipGroupNo") val membershipGroupNo: String? = null,
    @SerializedName("membershipSubGroupId") val membershipSubGroupId: String? = null
)
