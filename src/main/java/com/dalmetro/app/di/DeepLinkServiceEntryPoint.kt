/*
 * Exposes the singleton-scoped DeepLinkService through a Hilt entry point, for code that cannot
 * receive injection.
 */
package com.dalmetro.app.di

import com.dalmetro.app.data.service.DeepLinkService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface DeepLinkServiceEntryPoint {
    fun deepLinkService(): DeepLinkService
}
