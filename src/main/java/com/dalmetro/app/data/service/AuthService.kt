/*
 * Keeps the signed-in account's session. login and register call the API, and a good reply goes
 * through startSession, which stores the token and the user JSON and then publishes the user on
 * both state flows. On construction, loadSession restores any stored session, so the flows start
 * out matching storage. logout clears storage and both flows. deleteAccount asks the server first
 * and clears local state only after the server reports success. API exceptions and unsuccessful
 * replies are rethrown as AuthException subtypes that carry the server message or a fixed fallback
 * text.
 */
package com.dalmetro.app.data.service

import com.dalmetro.app.data.network.ApiService
import com.dalmetro.app.data.network.AuthLoginRequest
import com.dalmetro.app.data.network.AuthRegisterRequest
import com.dalmetro.app.data.network.AuthResponse
import com.dalmetro.app.data.network.AuthUser
import com.dalmetro.app.data.storage.StorageService
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Uses the trimmed username when it is non-blank. Otherwise it builds a label from a fixed prefix
 * plus the last four characters of phone, so "0412345678" ends in "5678". A phone shorter than
 * four characters is used whole.
 */
val AuthUser.displayName: String
    get() = if (!username.isNullOrBlank()) username.trim()
    else "用户${phone.takeLast(4)}"

/**
 * Account session. The token lives in StorageService under "auth_token", where WHVNetworkService
 * reads it for the Authorization header; the user is kept beside it so a restart stays logged in.
 */
@Singleton
class AuthService @Inject constructor(
    private val api: ApiService,
    private val storage: StorageService,
) {
    private val gson = Gson()

    /**
     * Filled from loadSession while the singleton is built, so stored data is read only once.
     */
    private val _currentUser = MutableStateFlow(loadSession())
    val currentUser: StateFlow<AuthUser?> = _currentUser.asStateFlow()

    /**
     * Must come after _currentUser because it reads that value during init. Every later write
     * updates both flows together.
     */
    private val _isLoggedIn = MutableStateFlow(_currentUser.value != null)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    suspend fun login(phone: String, password: String): AuthUser {
        val res = try {
            api.login(AuthLoginRequest(phone.trim(), password))
        } catch (e: Exception) {
            throw AuthException.LoginFailed(e.message ?: "登录失败")
        }
        // A reply marked success but lacking a token or a user still fails the login.
        return startSession(res) ?: throw AuthException.LoginFailed(res.message ?: "登录失败")
    }

    suspend fun register(phone: String, password: String, username: String? = null): AuthUser {
        val res = try {
            // A blank or whitespace-only username is sent as null.
            api.register(AuthRegisterRequest(phone.trim(), password, username?.trim()?.ifBlank { null }))
        } catch (e: Exception) {
            throw AuthException.RegisterFailed(e.message ?: "注册失败")
        }
        return startSession(res) ?: throw AuthException.RegisterFailed(res.message ?: "注册失败")
    }

    fun logout() {
        storage.removeKey(KEY_TOKEN)
        storage.removeKey(KEY_USER)
        _currentUser.value = null
        _isLoggedIn.value = false
    }

    suspend fun deleteAccount() {
        if (!_isLoggedIn.value) throw AuthException.NotLoggedIn
        val res = try {
            api.deleteAccount()
        } catch (e: Exception) {
            throw AuthException.DeleteFailed(e.message ?: "注销失败")
        }
        // If deletion fails, the local session is kept, and logout is never reached.
        if (!res.success) throw AuthException.DeleteFailed(res.message ?: "注销失败")
        logout()
    }

    /** Saves token and user of a successful reply; returns null when the reply lacks either. */
    private fun startSession(res: AuthResponse): AuthUser? {
        val token = res.token?.takeIf { it.isNotBlank() }
        val user = res.user
        // All three are checked before any write, so storage never holds half a session.
        if (!res.success || token == null || user == null) return null
        storage.setString(KEY_TOKEN, token)
        storage.setString(KEY_USER, gson.toJson(user))
        _currentUser.value = user
        _isLoggedIn.value = true
        return user
    }

    /** A session needs both a token and a readable user; anything else counts as logged out. */
    private fun loadSession(): AuthUser? {
        if (storage.getString(KEY_TOKEN).isNullOrBlank()) return null
        val json = storage.getString(KEY_USER) ?: return null
        // Unreadable JSON gives null, so construction falls back to logged out instead of
        // throwing.
        return runCatching { gson.fromJson(json, AuthUser::class.java) }.getOrNull()
    }

    private companion object {
        const val KEY_TOKEN = "auth_token"
        const val KEY_USER = "auth_user"
    }
}
