/*
 * Auth error types, each carrying a user-facing message; NotLoggedIn is one shared object.
 */
package com.dalmetro.app.data.service

sealed class AuthException(message: String) : Exception(message) {
    data object NotLoggedIn : AuthException("请先登录")
    class LoginFailed(message: String) : AuthException(message)
    class RegisterFailed(message: String) : AuthException(message)
    class DeleteFailed(message: String) : AuthException(message)
}
