/*
 * Application entry point that runs once per process. On start it initializes the shared config,
 * wraps the crash handler with logging and bumps a launch counter in shared preferences. It also
 * hands WorkManager a configuration that uses the Hilt-injected worker factory.
 */
package com.dalmetro.app

import android.app.Application
import android.util.Log
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.aigo.shared.config.AigoConfig
import com.dalmetro.app.data.storage.StorageService
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class DalmeTroApplication : Hilt_DalmeTroApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Lazy, so the configuration is built only when WorkManager first asks for it, after Hilt has
     * set workerFactory; if reading the lateinit field throws, a default configuration without the
     * Hilt factory is used instead.
     */
    override val workManagerConfiguration: Configuration by lazy {
        try {
            Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build()
        } catch (e: Exception) {
            Log.e("DalmeTroApplication", "WorkManager config failed, using default", e)
            Configuration.Builder().build()
        }
    }

    override fun onCreate() {
        super.onCreate()
        AigoConfig.init("whv")

        // The previous handler is captured before it is replaced, so a crash is logged and then
        // still passed on; when there was no previous handler, the null-safe call skips it.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("DalmeTroApplication", "Uncaught exception on ${thread.name}", throwable)
            defaultHandler?.uncaughtException(thread, throwable)
        }

        // 每次 App 启动，累加一次启动计数
        try {
            bumpAppLaunchCount()
        } catch (e: Exception) {
            Log.e("DalmeTroApplication", "bumpAppLaunchCount failed", e)
        }
    }

    private fun bumpAppLaunchCount() {
        val prefs = getSharedPreferences(StorageService.PREFS_NAME, MODE_PRIVATE)
        // A missing key reads as 0, so the first launch stores 1; apply() saves in the background.
        val current = prefs.getInt(StorageService.KEY_APP_LAUNCH_COUNT, 0)
        prefs.edit().putInt(StorageService.KEY_APP_LAUNCH_COUNT, current + 1).apply()
    }
}
