/*
 * Lets code that Hilt does not inject obtain FullVersionService from the singleton component.
 */
package com.dalmetro.app.data.fullversion

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FullVersionEntryPoint {
    fun fullVersionService(): FullVersionService
}
