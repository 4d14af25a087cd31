package com.dalmetro.app.ui.navigation

/** The routes DalmeTroApp opens on app events, by name; the strings live in AppRoute. */
sealed class Screen(val route: String) {
    object Membership : Screen(AppRoute.MEMBERSHIP)
    object Login : Screen(AppRoute.LOGIN)
}
