/*
 * Shows a form where the user picks a document type and writes a description, sends both to a
 * network scan, and renders the returned score, issues and suggestions. All screen state sits in
 * remembered local variables. The button starts a coroutine that clears earlier results, awaits
 * `vm.network.scanDocument`, then fills in the score, issues and suggestions, or an error message.
 * Each result section appears only once its value is non-null or non-empty. `severityColor` turns
 * each issue's severity string into the colour of its dot.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.AppColors
import com.dalmetro.app.ui.theme.WhvTeal
import com.dalmetro.app.ui.viewmodel.WhvAiNetworkViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocScanScreen(onBack: () -> Unit) {
    // `hiltViewModel` scopes the view model to the nearest ViewModelStoreOwner; the screen uses
    // only its `network` object.
    val vm: WhvAiNetworkViewModel = hiltViewModel()
    val network = vm.network
    // This scope is tied to the composition, so leaving the screen cancels a scan that is still
    // running.
    val scope = rememberCoroutineScope()

    // These values are held with `remember`, not `rememberSaveable`, so they do not survive
    // recreation of the activity.
    var docType by remember { mutableStateOf("passport") }
    var description by remember { mutableStateOf("") }
    var score by remember { mutableStateOf<Int?>(null) }
    // Each issue is stored as Triple(severity, problem, fix); the destructuring in the issue list
    // depends on this order.
    var issues by remember { mutableStateOf<List<Triple<String, String, String>>>(emptyList()) }
    var suggestions by remember { mutableStateOf<List<String>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // The first element of each pair is the key passed to `scanDocument`; the second is the chip
    // label.
    val docTypes = listOf("passport" to "护照", "bank_statement" to "资金证明", "insurance" to "保险", "medical" to "体检报告")

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("文件质量预检") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, null) } }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Doc type
            Text("文件类型", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Selection works as a single choice: a click always sets `docType`, and clicking
                // the selected chip leaves it unchanged, so one type is always selected.
                docTypes.forEach { (value, label) ->
                    FilterChip(selected = docType == value, onClick = { docType = value }, label = { Text(label) })
                }
            }

            // Description
            OutlinedTextField(
                value = description, onValueChange = { description = it },
                modifier = Modifier.fillMaxWidth(), label = { Text("文件描述") },
                minLines = 5
            )

            // Error
            if (error != null) Text(error!!, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)

            // The button is enabled only when no scan is running and the description has at least
            // 10 characters. For example, a 9-character description keeps it disabled, and a
            // running scan blocks a second submit.
            Button(
                onClick = {
                    scope.launch {
                        // Results are reset before the request so a new error is never shown next
                        // to the score from an earlier scan.
                        isLoading = true; error = null; score = null; issues = emptyList(); suggestions = emptyList()
                        try {
                            // This call suspends until the scan returns; a thrown exception skips
                            // the three assignments below and goes to the catch.
                            val result = network.scanDocument(docType, description)
                            score = result.score
                            // Each issue is flattened into a Triple so the UI state does not keep
                            // the network result type.
                            issues = result.issues.map { Triple(it.severity, it.problem, it.fix) }
                            suggestions = result.suggestions
                        } catch (e: Exception) { error = e.message ?: "检测失败" }
                        // This line runs after both success and a caught failure, so the button is
                        // re-enabled either way.
                        isLoading = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading && description.length >= 10,
                shape = RoundedCornerShape(12.dp)
            ) {
                // While loading, the spinner replaces the icon and label so the button keeps its
                // place in the layout.
                if (isLoading) {
                    CircularProgressIndicator(Modifier.size(22.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Filled.Search, null, Modifier.size(20.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("开始检测")
                }
            }

            // Score
            if (score != null) {
                // The score thresholds include their boundaries: 80 is green, 79 and 50 are
                // orange, and 49 uses the theme error colour.
                val scoreColor = if (score!! >= 80) Color(0xFF059669) else if (score!! >= 50) Color(0xFFF97316) else MaterialTheme.colorScheme.error
                Text("评分: $score/100", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = scoreColor)
            }

            // Issues
            if (issues.isNotEmpty()) {
                Text("问题项", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // Fields are destructured in Triple order, so the severity string only picks the
                // dot colour and is not shown as text.
                issues.forEach { (severity, problem, fix) ->
                    Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFF1F5F9)), shape = RoundedCornerShape(10.dp)) {
                        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("●", color = severityColor(severity), style = MaterialTheme.typography.labelSmall)
                                Spacer(Modifier.width(6.dp))
                                Text(problem, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
                            }
                            Text("修复: $fix", style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                        }
                    }
                }
            }

            // Suggestions
            if (suggestions.isNotEmpty()) {
                Text("建议", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // Each suggestion becomes its own bullet line in teal, in the order the scan
                // returned them.
                suggestions.forEach { Text("• $it", style = MaterialTheme.typography.bodyMedium, color = WhvTeal) }
            }
        }
    }
}

/**
 * Matching is exact and case-sensitive. "high" gives the danger colour and "medium" gives orange;
 * any other string, such as "low" or "High", falls to yellow.
 */
private fun severityColor(severity: String): Color = when (severity) {
    "high" -> AppColors.danger; "medium" -> Color(0xFFF97316); else -> Color(0xFFEAB308)
}
