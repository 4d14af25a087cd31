/*
 * Renders a fixed list of text paragraphs under a top bar whose back arrow calls the caller's
 * onBack. The body column scrolls vertically, so text of any length fits. The pages using it pass
 * only a title, their paragraphs and the back callback.
 */
package com.dalmetro.app.ui.screens.legal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A titled page of plain paragraphs with a back arrow; the legal and about pages share it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalTextPage(title: String, paragraphs: List<String>, onBack: () -> Unit) {
    // The Scaffold's inner padding is applied before verticalScroll so content starts below the
    // top bar; the second padding adds a 16dp margin inside the scrolling area.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each string becomes its own Text, spaced 12dp apart by the column; an empty list
            // leaves just the top bar.
            paragraphs.forEach { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
    }
}
