/*
 * Collects a star rating, a one-line application result and review text, and passes them to
 * ReviewSubmissionViewModel.submit. Form fields live in rememberSaveable state on the screen,
 * while the submitting, error and submitted flags come from the view model; once submitted, the
 * form is replaced by a thank-you message and a back button.
 */
package com.dalmetro.app.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewSubmissionScreen(
    onBack: () -> Unit,
    viewModel: ReviewSubmissionViewModel = hiltViewModel()
) {
    val ui by viewModel.uiState.collectAsState()
    // Fields survive recreation; trimming and validation happen in the view model, not here.
    var content by rememberSaveable { mutableStateOf("") }
    var result by rememberSaveable { mutableStateOf("") }
    // Rating starts at five and only changes through the star buttons, so it stays within 1..5.
    var rating by rememberSaveable { mutableIntStateOf(5) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("写评价") },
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
            // The submitted view offers no way back to the form; its button and the top bar both
            // call onBack.
            if (ui.isSubmitted) {
                Text("评价已提交，感谢你的反馈！", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
                Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("返回") }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("评分", style = MaterialTheme.typography.labelLarge)
                    (1..5).forEach { star ->
                        IconButton(onClick = { rating = star }) {
                            Icon(
                                if (star <= rating) Icons.Default.Star else Icons.Default.StarBorder,
                                contentDescription = "$star 星",
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                }
                // singleLine keeps the result to one line; it may be left empty, since the view
                // model only requires content.
                OutlinedTextField(
                    value = result,
                    onValueChange = { result = it },
                    label = { Text("申请结果（如：已获签、等待中）") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // minLines gives the content box five visible lines; it has no maximum.
                OutlinedTextField(
                    value = content,
                    onValueChange = { content = it },
                    label = { Text("评价内容") },
                    minLines = 5,
                    modifier = Modifier.fillMaxWidth()
                )
                // Shows the view model's error, either the empty-content message or a server or
                // network failure.
                ui.error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                // Values are sent as typed; disabling while submitting matches the view model's
                // own early return on isSubmitting.
                Button(
                    onClick = { viewModel.submit(content, rating, result) },
                    enabled = !ui.isSubmitting,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The spinner replaces the label while the request is in flight.
                    if (ui.isSubmitting) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    else Text("提交评价")
                }
            }
        }
    }
}
