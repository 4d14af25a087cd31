package com.dalmetro.app.ui.screens.ai

import com.dalmetro.app.data.network.WHVNetworkService
import kotlinx.coroutines.CancellationException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the user's answer with the whole conversation (which already ends with it) and appends the
 * employer's reply. When the server ends the interview, the feedback follows as its own message
 * and onComplete(true) is called. A failure is appended as a "system" message so the user can
 * send again.
 */
internal suspend fun sendInterviewMessage(
    conversation: MutableList<ChatMessage>,
    message: String,
    network: WHVNetworkService,
    role: String,
    onLoading: (Boolean) -> Unit,
    onComplete: (Boolean) -> Unit,
) {
    onLoading(true)
    try {
        val history = JSONArray()
        conversation.forEach { history.put(JSONObject().put("role", it.role).put("content", it.content)) }
        val response = network.post(
            "/api/v2/whv/ai/interview",
            JSONObject().put("conversation", history).put("message", message).put("role", role),
        )
        val data = response.optJSONObject("data")
        if (!response.optBoolean("success", false) || data == null) {
            val reason = if (response.isNull("message")) null else response.optString("message").ifBlank { null }
            conversation.add(ChatMessage("system", "发送失败：${reason ?: "请稍后重试"}"))
            return
        }
        if (!data.isNull("reply")) conversation.add(ChatMessage("employer", data.optString("reply")))
        if (data.optBoolean("complete", false)) {
            if (!data.isNull("feedback")) conversation.add(ChatMessage("employer", "面试反馈：${data.optString("feedback")}"))
            onComplete(true)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        conversation.add(ChatMessage("system", "发送失败：${e.message ?: "网络错误"}"))
    } finally {
        onLoading(false)
    }
}
