package com.dalmetro.app

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import com.dalmetro.app.billing.BillingStandIn
import com.dalmetro.app.data.fullversion.FullVersionEntryPoint
import com.dalmetro.stub.backend.StubBackend
import dagger.hilt.android.EntryPointAccessors
import java.lang.reflect.Modifier
import java.util.IdentityHashMap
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
                // A new process starts with no navigation debounce; Robolectric keeps statics between tests,
                // so a first navigation to the last test's route could fall in its 600 ms window.
                Class.forName("com.dalmetro.app.ui.navigation.NavControllerExtKt").getDeclaredField("lastNavRoute")
                    .apply { isAccessible = true }.set(null, null)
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

    /** Waits for work off the main thread (the stub, DataStore), letting the main looper run between checks. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        compose.waitUntil(timeoutMs) { compose.waitForIdle(); condition() }

    /** Closes the operations popup that the stub serves at each start, once it has arrived. */
    fun closeStartPopup() {
        waitUntil { compose.onAllNodesWithText("关闭").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("关闭").performClick()
    }

    /** Waits out the 3 s launch screen. */
    fun pastLaunch() {
        compose.mainClock.advanceTimeBy(3_500)
        compose.waitForIdle()
    }

    /**
     * The NavController that DalmeTroApp remembers. NavHost's back handler holds it (through its
     * navigator's state), so it is found by walking the back-press callbacks' fields.
     */
    fun navController(): NavController {
        val dispatcher = compose.activity.onBackPressedDispatcher
        var level: List<Any> = (dispatcher.javaClass.getDeclaredField("onBackPressedCallbacks")
            .apply { isAccessible = true }.get(dispatcher) as Iterable<*>).filterNotNull()
        val seen = IdentityHashMap<Any, Unit>()
        repeat(8) {
            val next = mutableListOf<Any>()
            for (o in level) {
                if (o is NavController) return o
                if (seen.put(o, Unit) != null || o is Class<*> || o is String) continue
                if (o is Iterable<*>) { o.filterNotNullTo(next); continue }
                generateSequence<Class<*>>(o.javaClass) { it.superclass }
                    .filter { !it.name.startsWith("java.") }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !it.type.isPrimitive && !Modifier.isStatic(it.modifiers) }
                    .forEach { f -> runCatching { f.isAccessible = true; f.get(o) }.getOrNull()?.let(next::add) }
            }
            level = next
        }
        error("NavController not found")
    }

    /** Opens a route through the app's own NavController. */
    fun open(route: String) {
        compose.runOnUiThread { navController().navigate(route) }
        compose.waitForIdle()
    }

    /** Clicks the tick circle left of a journey task's title (the task row is the last match of the title). */
    fun tickTask(title: String) {
        val texts = compose.onAllNodesWithText(title)
        val row = texts[texts.fetchSemanticsNodes().lastIndex].performScrollTo()
        val t = row.fetchSemanticsNode().boundsInRoot
        val clickables = compose.onAllNodes(hasClickAction())
        clickables[clickables.fetchSemanticsNodes().withIndex()
            .filter { (_, n) -> n.boundsInRoot.right <= t.left && n.boundsInRoot.top < t.bottom && n.boundsInRoot.bottom > t.top }
            .maxBy { it.value.boundsInRoot.right }.index].performClick()
    }

    /** Registers an account on the stub server, then logs in through the app's login page, which returns. */
    fun logIn(phone: String = "13800000001", password: String = "secret1") {
        val body = """{"phone":"$phone","password":"$password"}"""
        val conn = java.net.URL(backend.baseUrl() + "api/v2/auth/register").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toByteArray()) }
        conn.inputStream.use { it.readBytes() }
        open("login")
        compose.onNode(hasSetTextAction() and hasText("手机号")).performTextInput(phone)
        compose.onNode(hasSetTextAction() and hasText("密码")).performTextInput(password)
        compose.onNode(hasClickAction() and hasText("登录")).performClick()
        waitUntil { navController().currentDestination?.route != "login" }
    }
}
