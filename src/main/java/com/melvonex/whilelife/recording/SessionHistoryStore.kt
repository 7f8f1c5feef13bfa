/*
 * Keeps one-way translation sessions as a single JSON array under one key in MPKVStorageUtil. Each
 * public call reloads and parses the whole array. Calls that change data then write the full list
 * back. Reads never cache anything between calls.
 */
package com.melvonex.whilelife.recording

import android.content.Context
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SessionHistoryStore(
    private val appContext: Context
) {
    private val gson = Gson()

    private fun storeSessions(sessions: List<OneWaySessionRecord>) {
        val payload = gson.toJson(sessions)
        MPKVStorageUtil.putString(appContext, HISTORY_STORE_KEY, payload)
    }

    /**
     * An id that is absent still rewrites the unchanged list.
     */
    fun removeSession(sessionId: String) {
        val sessions = loadSessions().filter { session ->
            session.id != sessionId
        }
        storeSessions(sessions)
    }

    fun findSession(sessionId: String): OneWaySessionRecord? {
        return loadSessions().find { session ->
            session.id == sessionId
        }
    }

    private fun loadSessions(): List<OneWaySessionRecord> {
        // A missing key yields an empty list, and so does a parse that returns null.
        val raw = MPKVStorageUtil.getString(appContext, HISTORY_STORE_KEY) ?: return emptyList()
        val type = object : TypeToken<List<OneWaySessionRecord>>() {}.type
        return gson.fromJson<List<OneWaySessionRecord>>(raw, type) ?: emptyList()
    }

    /**
     * Sessions with no messages are hidden from this list only; they remain stored and findSession
     * can still return them.
     */
    fun getSortedSessions(): List<OneWaySessionRecord> {
        return loadSessions()
            .filter { session ->
                session.messages
                    .isNotEmpty()
            }
            .sortedWith(SessionTimeComparator())
    }

    /**
     * A matching id is replaced at its existing position, so stored order is preserved; a new id
     * is appended at the end.
     */
    fun upsertSession(session: OneWaySessionRecord) {
        val sessions = loadSessions().toMutableList()
        val index = sessions
            .indexOfFirst { item ->
                item.id == session.id
            }
        if (index >= 0) {
            sessions[index] = session
        } else {
            sessions.add(session)
        }
        storeSessions(sessions)
    }

    companion object {
        private const val HISTORY_STORE_KEY = "one_way_translation_history_sessions"
    }
}
