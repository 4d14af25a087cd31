package com.dalmetro.app.data.network

import com.google.gson.annotations.SerializedName

// MARK: - A/B 测试

data class WhvAbTest(
    @SerializedName("urgencyBannerVariant") val urgencyBannerVariant: String? = null,
    @SerializedName("urgencyBannerTextA") val urgencyBannerTextA: String? = null,
    @SerializedName("urgencyBannerTextB") val urgencyBannerTextB: String? = null,
    @SerializedName("urgencyBannerTextC") val urgencyBannerTextC: String? = null
)
