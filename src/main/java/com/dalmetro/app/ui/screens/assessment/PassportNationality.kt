/*
 * Passport nationalities offered in the assessment, each with a Chinese display label.
 */
package com.dalmetro.app.ui.screens.assessment

enum class PassportNationality(val label: String) { MainlandChina("中国大陆"), HongKong("中国香港"), Taiwan("中国台湾"), Japan("日本"), Korea("韩国"), Other("其他") }
