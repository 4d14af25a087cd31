/*
 * A Compose screen for practising a job interview as a chat. It keeps a conversation list that
 * starts with one employer greeting and grows as the user sends answers. Each answer goes to
 * sendInterviewMessage on a coroutine, along with the list, the network from the Hilt view model,
 * the selected role key, and two callbacks that set the loading and completion flags. Chips above
 * the chat choose the role key used by later sends. Once completion is reported, the input row is
 * replaced by a closing notice.
 */
package com.dalmetro.app.ui.screens.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Send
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.theme.WhvTeal
import com.dalmetro.app.ui.viewmodel.WhvAiNetworkViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InterviewPracticeScreen(onBack: () -> Unit) {
    val viewModel: WhvAiNetworkViewModel = hiltViewModel()
    val network = viewModel.network
    // Holds a key from roles, not a label. Changing it mid-conversation leaves the existing
    // messages in place and only affects messages sent afterwards.
    var selectedRole by remember { mutableStateOf("farm_hand") }
    var userInput by remember { mutableStateOf("") }
    // A snapshot state list, so each add recomposes the LazyColumn and changes size, which
    // restarts the scroll effect below. The whole list is handed to sendInterviewMessage, so
    // replies can be appended from there.
    val conversation = remember {
        mutableStateListOf(
            ChatMessage("employer", "Hi! Thanks for coming in today. Can you tell me a little about yourself and why you're interested in working here?")
        )
    }
    // Both flags change only through the callbacks passed to sendInterviewMessage; nothing on this
    // screen sets them back to false.
    var isLoading by remember { mutableStateOf(false) }
    var isComplete by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Each pair maps the internal role key to the chip label shown on screen.
    val roles = listOf("farm_hand" to "农场工人", "restaurant" to "餐厅服务", "hotel" to "酒店前台", "retail" to "零售")

    // Keep the newest message in view
    LaunchedEffect(conversation.size) {
        // With the greeting plus one answer, size is 2, so this scrolls to index 1. The emptiness
        // check avoids scrolling to lastIndex -1.
        if (conversation.isNotEmpty()) listState.animateScrollToItem(conversation.lastIndex)
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("AI 面试练习") }, navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "返回") } }) },
        bottomBar = {
            if (!isComplete) {
                Row(
                    modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OutlinedTextField(value = userInput, onValueChange = { userInput = it }, modifier = Modifier.weight(1f), placeholder = { Text("输入回答...") }, singleLine = true)
                    // The check inside the handler repeats the enabled condition, so a tap that
                    // lands while a request is still running sends nothing.
                    IconButton(onClick = {
                        if (userInput.isNotBlank() && !isLoading) {
                            // The field is cleared before the launch so it empties at once, and
                            // the trimmed text is what gets stored and sent.
                            val message = userInput.trim(); userInput = ""
                            // The user's message is added before the coroutine starts, so it
                            // appears before any reply.
                            conversation.add(ChatMessage("user", message))
                            // The scope comes from rememberCoroutineScope, so leaving the
                            // composition cancels a request that is still in flight.
                            scope.launch { sendInterviewMessage(conversation, message, network, selectedRole, { isLoading = it }) { isComplete = it } }
                        }
                    }, enabled = userInput.isNotBlank() && !isLoading) { if (isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp)) else Icon(Icons.Default.Send, "发送") }
                }
            } else {
                Text(
                    "面试结束！查看上方反馈。",
                    modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(16.dp),
                    color = WhvTeal,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                roles.forEach { (key, lbl) -> FilterChip(selected = selectedRole == key, onClick = { selectedRole = key }, label = { Text(lbl) }) }
            }
            LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only messages with role "user" get the user style; every other role, including
                // the seeded "employer", is drawn on the left.
                itemsIndexed(conversation) { _, msg ->
                    ChatBubble(text = msg.content, isUser = msg.role == "user")
                }
            }
        }
    }
}

@Composable
private fun ChatBubble(text: String, isUser: Boolean) {
    // The row spans the full width, and its arrangement pushes the 85 percent wide bubble to the
    // right for the user or to the left otherwise.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start) {
        Text(
            text,
            modifier = Modifier.fillMaxWidth(0.85f).background(
                if (isUser) WhvTeal.copy(alpha = 0.15f) else androidx.compose.ui.graphics.Color(0xFFF1F5F9),
                shape = RoundedCornerShape(16.dp),
            ).padding(12.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
