package com.dalmetro.app.di

import com.dalmetro.app.BuildConfig
import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.WHVNetworkService
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The plain client; WHVNetworkService adds its headers per request. */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * Shares WHVNetworkService's client and headers, so both reach the backend alike. Retrofit
     * needs a base URL ending in a slash.
     */
    @Provides
    @Singleton
    fun provideApiService(network: WHVNetworkService, gson: Gson): ApiService {
        val client = network.client.newBuilder()
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // Unlock endpoints are sent without the device license header, as in WHVNetworkService.
                network.applyCommonHeaders(
                    builder,
                    skipLicense = chain.request().url.encodedPath.contains("/api/android/unlock/"),
                )
                chain.proceed(builder.build())
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(BuildConfig.BACKEND_BASE_URL.trimEnd('/') + "/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }
}
