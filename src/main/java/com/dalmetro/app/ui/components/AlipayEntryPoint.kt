package com.dalmetro.app.ui.components

import com.dalmetro.app.data.service.AlipayService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Lets composables that Hilt does not inject reach AlipayService. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AlipayEntryPoint {
    fun alipayService(): AlipayService
}
