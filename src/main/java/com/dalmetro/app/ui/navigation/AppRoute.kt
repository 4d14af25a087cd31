/*
 * Holds the route path strings used for navigation and maps between them and the bottom tabs.
 * `tabToRoute` and `routeToTab` translate in each direction, and several simulator routes all fold
 * onto the Simulator tab. `shouldHideTabBar` lists the routes shown without the tab bar. The three
 * functions read only these constants and share no state.
 */
package com.dalmetro.app.ui.navigation

object AppRoute {
    /**
     * Values must stay distinct, because `routeToTab` and `shouldHideTabBar` match on the string
     * alone. Two equal constants could not be told apart.
     */
    const val HOME: String = "home"
    const val SIMULATOR: String = "simulator"
    const val SIMULATOR_ENTRY: String = "simulator_entry"
    const val JOURNEY: String = "journey"
    const val AI_TOOLS: String = "ai_tools"
    const val COMMUNITY: String = "community"
    const val PROFILE: String = "profile"
    const val LOGIN: String = "login"
    const val EMERGENCY: String = "emergency"
    const val ASSESSMENT: String = "assessment"
    const val GUIDE: String = "guide"
    const val COST_CALCULATOR: String = "cost_calculator"
    const val BALLOT_GUIDE: String = "ballot_guide"
    const val AI_RESUME: String = "ai_resume"
    const val AI_DOC_SCAN: String = "ai_doc_scan"
    const val AI_INTERVIEW: String = "ai_interview"
    const val AI_TRIP_PLANNER: String = "ai_trip_planner"
    const val AI_CONTRACT_SCAN: String = "ai_contract_scan"
    const val MEMBERSHIP: String = "membership"
    const val ONBOARDING: String = "onboarding"
    const val SETTINGS: String = "settings"
    const val USER_AGREEMENT: String = "user_agreement"
    const val PRIVACY_POLICY: String = "privacy_policy"
    const val ABOUT: String = "about"
    const val NZ_SIMULATOR_PRACTICE: String = "nz_simulator_practice"
    const val DAY_CALCULATOR: String = "day_calculator"
    const val NZ_SIMULATOR: String = "nz_simulator"
    const val AU_SIMULATOR: String = "au_simulator"
    const val DOCUMENT_PREP: String = "document_prep"
    const val LANDING_SURVIVAL: String = "landing_survival"
    const val REVIEW_SUBMISSION: String = "review_submission"

    /** Map a bottom tab enum value to its route path. */
    fun tabToRoute(tab: WhvTab): String = when (tab) {
        // There is no else branch, so the when must cover every `WhvTab` case. Adding a tab will
        // not compile until it gets a route here.
        WhvTab.Home -> HOME
        WhvTab.Simulator -> SIMULATOR
        WhvTab.Journey -> JOURNEY
        WhvTab.AiTools -> AI_TOOLS
        WhvTab.Community -> COMMUNITY
        WhvTab.Profile -> PROFILE
    }

    /** Map a route path back to its bottom tab (null for non-tab routes). */
    fun routeToTab(route: String?): WhvTab? = when (route) {
        HOME -> WhvTab.Home
        // The mapping is not a round trip for these routes. For example,
        // `routeToTab(AU_SIMULATOR)` gives `Simulator`, and `tabToRoute(Simulator)` then gives
        // `"simulator"`, not `"au_simulator"`.
        SIMULATOR, NZ_SIMULATOR_PRACTICE, SIMULATOR_ENTRY, AU_SIMULATOR, NZ_SIMULATOR -> WhvTab.Simulator
        JOURNEY -> WhvTab.Journey
        AI_TOOLS -> WhvTab.AiTools
        COMMUNITY -> WhvTab.Community
        // Any unlisted route, including null, yields null. `shouldHideTabBar(null)` is also false,
        // because null is not in its set.
        PROFILE -> WhvTab.Profile
        else -> null
    }

    /** Whether the bottom tab bar should be hidden for [route] (standalone fullscreen pages). */
    fun shouldHideTabBar(route: String?): Boolean = route in setOf(
        LOGIN,
        ONBOARDING,
        ASSESSMENT,
        SETTINGS,
        MEMBERSHIP,
        SIMULATOR_ENTRY,
        NZ_SIMULATOR,
        NZ_SIMULATOR_PRACTICE,
        AU_SIMULATOR,
        COST_CALCULATOR,
        EMERGENCY,
        GUIDE,
        BALLOT_GUIDE,
        AI_RESUME,
        AI_DOC_SCAN,
        AI_INTERVIEW,
        AI_TRIP_PLANNER,
        AI_CONTRACT_SCAN,
        USER_AGREEMENT,
        PRIVACY_POLICY,
        ABOUT,
        DOCUMENT_PREP,
        LANDING_SURVIVAL,
        DAY_CALCULATOR,
        REVIEW_SUBMISSION
    )
}
