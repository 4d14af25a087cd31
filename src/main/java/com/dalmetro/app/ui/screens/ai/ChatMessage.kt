/*
 * A single chat entry holding a role string and its text.
 */
package com.dalmetro.app.ui.screens.ai

data class ChatMessage(val role: String, val content: String)
