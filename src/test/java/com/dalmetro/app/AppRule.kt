package com.dalmetro.app

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.billing.BillingStandIn
import com.dalmetro.app.data.fullversion.FullVersionEntryPoint
import com.dalmetro.stub.backend.StubBackend
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * The shared setup of the app's tests and of the start command: the stub backend on 127.0.0.1 with
 * the backend setting pointed at it, the device state a run starts from, then MainActivity.
 */
class AppRule(
    private val seenOnboarding: Boolean = true,
    private val fullVersion: Boolean = false,
) : TestRule {
    val compose = createAndroidComposeRule<MainActivity>()
    lateinit var backend: StubBackend

    override fun apply(base: Statement, description: Description): Statement {
        val launched = compose.apply(base, description)
        return object : Statement() {
            override fun evaluate() {
                backend = StubBackend.start(0)
                System.setProperty("dalmetro.backend.url", backend.baseUrl())
                BillingStandIn.paid = false
                val app = ApplicationProvider.getApplicationContext<Context>()
                app.getSharedPreferences("whv_mate_storage", Context.MODE_PRIVATE).edit()
                    .putBoolean("has_seen_onboarding", seenOnboarding).commit()
                if (fullVersion) {
                    // A paid store, as test code alone may set it, restored through the app's own service.
                    BillingStandIn.paid = true
                    runBlocking { fullVersionService().restore("test") }
                }
                try {
                    launched.evaluate()
                } finally {
                    BillingStandIn.paid = false
                    backend.stop()
                }
            }
        }
    }

    fun fullVersionService() = EntryPointAccessors.fromApplication(
        ApplicationProvider.getApplicationContext<Context>(), FullVersionEntryPoint::class.java
    ).fullVersionService()

    /** Waits out the 3 s launch screen. */
    fun pastLaunch() {
        compose.mainClock.advanceTimeBy(3_500)
        compose.waitForIdle()
    }

    /** The NavController that DalmeTroApp remembers, found through the back-press callback it registers. */
    fun navController(): NavController {
        val dispatcher = compose.activity.onBackPressedDispatcher
        val callbacks = dispatcher.javaClass.getDeclaredField("onBackPressedCallbacks")
            .apply { isAccessible = true }.get(dispatcher) as Iterable<*>
        for (callback in callbacks) {
            val outer = callback!!.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }
            if (outer != null) return outer.apply { isAccessible = true }.get(callback) as NavController
        }
        error("no NavController registered on ${ComponentActivity::class.java.simpleName}")
    }

    /** Opens a route through the app's own NavController. */
    fun open(route: String) {
        compose.runOnUiThread { navController().navigate(route) }
        compose.waitForIdle()
    }
}
