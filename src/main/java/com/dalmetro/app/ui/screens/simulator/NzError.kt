/*
 * Kinds of server failure held in the error state that NzServerRush displays.
 */
package com.dalmetro.app.ui.screens.simulator

internal enum class NzError {
    BadGateway,
    Timeout,
    ConnectionRefused,
    ServiceUnavailable,
    GatewayTimeout
}
