/*
 * Models the in-app update flow as a single sealed state: only Available, Downloading and Error
 * carry data (update info, an Int progress, a message).
 */
package com.dalmetro.app.data.service

/** 应用内更新状态机 */
sealed class UpdateState {
    data object Idle        : UpdateState()
    data object Checking    : UpdateState()
    data object UpToDate    : UpdateState()
    data class  Available(val info: UpdateInfo) : UpdateState()
    data class  Downloading(val progress: Int)  : UpdateState()
    data object Installing  : UpdateState()
    data class  Error(val message: String) : UpdateState()
}
