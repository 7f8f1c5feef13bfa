/*
 * Persists AI chat records, login state and a set of printed-message timestamps in the key-value
 * store, using one application context captured up front. Chat records for all users share one
 * JSON array under a single key. Per-user reads filter that array, and per-user removal rewrites
 * the whole array without that user's entries. Timestamps are stored as one comma-joined string
 * and parsed back into a set.
 */
package com.melvonex.whilelife.tools

import android.content.Context
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.MainApplication
import com.melvonex.whilelife.model.AiChatModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mpaas.mas.adapter.api.MPLogger

object ChatStorage {


    /**
     * Taken from the application when the object is first initialised, so each call here uses that
     * same context.
     */
    private var appContext: Context = MainApplication.getAppContext()

    private val gson = Gson()

    // 保存聊天记录列表

    fun saveChatList(list: List<AiChatModel>) {
        // Replaces the entire stored array, so a caller adding one record must pass the full list,
        // including other users' records.
        val listStr = gson.toJson(list)
        MPLogger.debug("GLASS_SPManager_", "listStr = $listStr")
        MPKVStorageUtil.putString(appContext!!,"aichat",listStr)
    }

    /**
     * Returns an empty list when nothing is stored or the JSON parses to null. Example: stored
     * records for users "a", "b", "a" queried with "a" give the two "a" records in stored order.
     */
    fun getChatByUser(userId: String): List<AiChatModel> {
        val json = MPKVStorageUtil.getString(appContext!!,"aichat")
        MPLogger.debug("GLASS_SPManager_","aichat = $json")
        // The anonymous TypeToken keeps the generic element type, so Gson builds AiChatModel
        // objects instead of maps.
        val type = object : TypeToken<List<AiChatModel>>() {}.type
        val totalList: List<AiChatModel> = if (!json.isNullOrBlank()) {
            gson.fromJson<List<AiChatModel>>(json, type) ?: return mutableListOf()
        } else {
            return mutableListOf()
        }
        return totalList.filter { it.userId == userId }

    }

    /**
     * Read, filter, write: nothing is written when the key is blank or parses to null. Otherwise
     * the array is saved again even if no record matched.
     */
    fun removeChatByUser(userId: String) {
        val json = MPKVStorageUtil.getString(appContext!!,"aichat")
        MPLogger.debug("GLASS_SPManager_","aichat = $json")
        val type = object : TypeToken<List<AiChatModel>>() {}.type
        val totalList: List<AiChatModel> = if (!json.isNullOrBlank()) {
            gson.fromJson<List<AiChatModel>>(json, type) ?: return
        } else {
            return
        }
        saveChatList(totalList.filter { it.userId != userId })
    }

    // 获取指定 key 的 boolean 值

    fun getBooleanValue(key: String): Boolean {
        return MPKVStorageUtil.getBoolean(appContext!!,key)
    }

    // 获取指定 key 的 string 值
    fun getStringValue(key: String): String {
        // A missing value comes back as "", so callers need no null check.
        return MPKVStorageUtil.getString(appContext!!,key) ?: ""
    }

    fun putBooleanValue(key: String, value: Boolean) {
        MPKVStorageUtil.putBoolean(appContext!!,key,value)
    }

    fun putStringValue(key: String, value: String) {
        MPKVStorageUtil.putString(appContext!!,key,value)
    }

    fun isLoggedIn(): Boolean {
        return MPKVStorageUtil.getBoolean(appContext!!,"is_login")
    }

    fun setLoggedIn(loggedIn: Boolean) {
        MPKVStorageUtil.putBoolean(appContext!!,"is_login",loggedIn)
    }

    /**
     * Malformed pieces are dropped by toLongOrNull, so "12,x,34" yields {12, 34}, and repeated
     * values collapse in the set.
     */
    fun getPrintedTimestamps(): HashSet<Long> {
        val timestampsString = MPKVStorageUtil.getString(appContext!!,"printed_message_timestamps")
        return if (!timestampsString.isNullOrBlank()) {
            timestampsString.split(",").mapNotNull { it.toLongOrNull() }.toHashSet()
        } else {
            HashSet()
        }
    }

    fun savePrintedTimestamps(timestamps: HashSet<Long>) {
        // Order follows the HashSet's iteration, not insertion. An empty set stores "", which
        // getPrintedTimestamps reads back as an empty set.
        val idsString = timestamps.joinToString(",")
        MPKVStorageUtil.putString(appContext!!,"printed_message_timestamps",idsString)
    }
}
