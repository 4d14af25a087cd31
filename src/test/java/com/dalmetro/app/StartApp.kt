package com.dalmetro.app

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README), not a test: starts the app the way its host does and prints the texts
 * on screen. `-Droute=NAME` opens that route through the app's NavController; `-DfirstRun=true`
 * starts as a first run (onboarding).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val app = AppRule(seenOnboarding = System.getProperty("firstRun") != "true")

    @Test
    fun start() {
        app.pastLaunch()
        System.getProperty("route")?.takeIf { it.isNotBlank() }?.let { app.open(it) }
        app.compose.mainClock.advanceTimeBy(1_000)
        println("---- screen: ${app.navController().currentDestination?.route} ----")
        // The screen and any dialog window above it.
        app.compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { print(it, 0) }
    }

    private fun print(node: SemanticsNode, depth: Int) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val label = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val line = listOfNotNull(texts, label?.let { "[$it]" }).joinToString(" ")
        if (line.isNotBlank()) println("  ".repeat(depth) + line)
        node.children.forEach { print(it, if (line.isNotBlank()) depth + 1 else depth) }
    }
}
