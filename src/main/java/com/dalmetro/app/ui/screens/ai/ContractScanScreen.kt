/*
 * The user pastes contract text here, and the screen posts it to the contract-scan endpoint
 * through the view model's network service. It then shows a summary and one card per finding, with
 * a dot whose color levelColor takes from the finding's level. All state is held in remembered
 * locals. The button starts a coroutine that clears old results, posts, and reads the JSON
 * envelope (success, data, message) into either summary and findings or error.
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Gavel
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import org.json.JSONObject

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContractScanScreen(onBack: () -> Unit) {
    // Only the view model's network service is used here; its uiState is not read.
    val vm: WhvAiNetworkViewModel = hiltViewModel()
    val network = vm.network
    // This scope is tied to the composition, so leaving the screen cancels a scan that is still
    // running.
    val scope = rememberCoroutineScope()

    var content by remember { mutableStateOf("") }
    // A null summary means no result yet.
    var summary by remember { mutableStateOf<String?>(null) }
    // Each finding is (clause, level, advice).
    var findings by remember { mutableStateOf<List<Triple<String, String, String>>>(emptyList()) }
    // isLoading both disables the button and swaps its label for a spinner.
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("AI 合同扫描") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") } }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                "粘贴雇佣合同或工作邀约的文字，AI 会标出需要注意的条款。",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            OutlinedTextField(
                value = content, onValueChange = { content = it },
                modifier = Modifier.fillMaxWidth(), label = { Text("合同内容") },
                placeholder = { Text("例如：时薪 20 澳元，现金发放，需交押金 200…") },
                minLines = 6
            )

            // The !! is applied right after the null check on the same state read in this
            // composition.
            if (error != null) Text(error!!, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)

            // Blank text is never sent: the button stays disabled until something is pasted.
            Button(
                onClick = {
                    val text = content.trim()
                    if (text.isEmpty()) return@Button
                    scope.launch {
                        // Results are cleared first, so a failed scan never shows the previous
                        // contract's findings next to the new error.
                        isLoading = true; error = null; summary = null; findings = emptyList()
                        try {
                            // The request body is {"content": <trimmed text>}.
                            val resp = network.post("/api/v2/whv/ai/contract-scan", JSONObject().put("content", text))
                            // optJSONObject returns null when data is missing or is not an object,
                            // which the next check treats as a failure.
                            val data = resp.optJSONObject("data")
                            // A missing success field counts as false, so only an explicit true
                            // with an object data goes to the result branch.
                            if (!resp.optBoolean("success", false) || data == null) {
                                // The isNull check is needed because optString turns a JSON null
                                // into "null"; for example, {"success":false,"message":null} or a
                                // blank message both show 扫描失败.
                                error = (if (resp.isNull("message")) null else resp.optString("message").ifBlank { null }) ?: "扫描失败"
                            } else {
                                // A null summary becomes "", which marks a result as present but
                                // shows no summary line, because the check at display time hides
                                // blank text.
                                summary = if (data.isNull("summary")) "" else data.optString("summary")
                                // A missing or non-array findings field gives an empty list.
                                val items = data.optJSONArray("findings")
                                // Elements that are not objects are dropped, and missing fields
                                // become ""; for example, [{"clause":"押金","level":"high"}, 5]
                                // gives one finding ("押金", "high", "").
                                findings = if (items == null) emptyList() else (0 until items.length()).mapNotNull { items.optJSONObject(it) }.map {
                                    Triple(it.optString("clause"), it.optString("level"), it.optString("advice"))
                                }
                            }
                        } catch (e: Exception) { error = e.message ?: "扫描失败" }
                        // Runs after both the success and the error path, so the button is enabled
                        // again either way.
                        isLoading = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading && content.isNotBlank(),
                shape = RoundedCornerShape(12.dp)
            ) {
                // The 22.dp spinner takes the place of the icon and text while a request is in
                // flight.
                if (isLoading) {
                    CircularProgressIndicator(Modifier.size(22.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Outlined.Gavel, null, Modifier.size(20.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("开始扫描")
                }
            }

            // The summary shows only when it is non-blank, so "" from a null summary shows
            // nothing.
            summary?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = WhvTeal)
            }

            // The heading appears only when at least one finding was parsed.
            if (findings.isNotEmpty()) {
                Text("条款提示", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // The destructuring order (clause, level, advice) matches the order the Triple was
                // built in.
                findings.forEach { (clause, level, advice) ->
                    Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFF1F5F9)), shape = RoundedCornerShape(10.dp)) {
                        Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The dot's color comes from the finding's level; any level other
                                // than high or medium is green.
                                Text("●", color = levelColor(level), style = MaterialTheme.typography.labelSmall)
                                Spacer(Modifier.width(6.dp))
                                Text(clause, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
                            }
                            Text(advice, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                        }
                    }
                }
            }
        }
    }
}

/** "high" is red, "medium" orange, anything else green. */
private fun levelColor(level: String): Color = when (level) {
    "high" -> AppColors.danger; "medium" -> Color(0xFFF97316); else -> Color(0xFF059669)
}
