/*
 * Keeps a history of AI tool results as one JSON list under a single storage key. Each save or
 * delete reloads the whole list, changes it in memory and writes the full list back, with the
 * newest entries first.
 */
package com.dalmetro.app.data.service

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmetro.app.data.storage.StorageService
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AiResultHistoryService @Inject constructor(
    private val storage: StorageService,
    private val gson: Gson
) {
    private companion object {
        const val KEY_STORAGE = "whv_ai_history_v1"
    }

    /**
     * Example: with 50 stored, saving another makes 51, and the trim removes index 50, the oldest.
     */
    private val maxItems = 50

    fun load(): List<AiHistoryItem> {
        val json = storage.getString(KEY_STORAGE) ?: return emptyList()
        return try {
            // A corrupt or mismatched stored string gives an empty history instead of throwing.
            gson.fromJson<List<AiHistoryItem>>(json, object : TypeToken<List<AiHistoryItem>>() {}.type)
        } catch (_: Throwable) {
            emptyList()
        }
    }

    fun save(tool: String, summary: String, content: String) {
        val list = load().toMutableList()
        // Inserting at index 0 keeps newest first, so trimming from the end drops the oldest.
        list.add(0, AiHistoryItem(UUID.randomUUID().toString(), tool, summary, content, System.currentTimeMillis()))
        // 只保留最新的 maxItems 条
        if (list.size > maxItems) list.subList(maxItems, list.size).clear()
        storage.setString(KEY_STORAGE, gson.toJson(list))
    }

    fun delete(id: String) {
        // An unknown id leaves the list unchanged but still writes it back.
        val list = load().filterNot { it.id == id }
        storage.setString(KEY_STORAGE, gson.toJson(list))
    }

    fun clearAll() {
        storage.removeKey(KEY_STORAGE)
    }
}
