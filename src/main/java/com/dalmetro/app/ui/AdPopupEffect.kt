package com.dalmetro.app.ui

import androidx.compose.runtime.State
import com.dalmetro.app.ui.viewmodel.AdPopupViewModel

/** 廣告彈窗：目前暫不顯示 */
suspend fun runAdPopupEffect(
    adPopupVm: AdPopupViewModel,
    memberForAdPopup: State<Boolean>,
    blockAdPopup: State<Boolean>,
) {
}
