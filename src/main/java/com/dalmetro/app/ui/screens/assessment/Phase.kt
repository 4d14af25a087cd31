package com.dalmetro.app.ui.screens.assessment

/** 问题列表 ↔ 评估报告 切换 */
enum class Phase { Questions, Results }
