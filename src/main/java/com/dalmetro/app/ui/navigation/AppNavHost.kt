/*
 * Hosts the app's navigation graph inside a Scaffold whose bottom tab bar follows the current
 * route. The shared AppStateViewModel supplies onboarding and assessment flags. While onboarding
 * is unseen, the host pushes the onboarding route; once it is seen, the host records that the
 * assessment prompt has happened. The current back stack entry's route decides which tab is
 * highlighted and whether the bar is shown, with AppRoute mapping routes to tabs and back. Tab
 * taps navigate through AppRoute.tabToRoute, saving and restoring each tab's back stack.
 */
package com.dalmetro.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavHostController
import com.dalmetro.app.ui.components.DalmeTroTabBar
import com.dalmetro.app.ui.viewmodel.AppStateViewModel

@Composable
fun AppNavHost(navController: NavHostController, viewModel: AppStateViewModel = hiltViewModel()) {
    // Collected as state so the keyed effects below re-run when either onboarding flag changes.
    val uiState by viewModel.uiState.collectAsState()
    val entry by navController.currentBackStackEntryAsState()
    val route = entry?.destination?.route
    // Starts at Home, so a route with no tab that is reached before any tab route highlights Home.
    var lastTab by remember { mutableStateOf(WhvTab.Home) }
    // Runs after composition, so lastTab lags by one frame. This does no harm, because a tabbed
    // route is resolved directly on the next line and lastTab is only read for routes that map to
    // no tab.
    LaunchedEffect(route) {
        AppRoute.routeToTab(route)?.let { lastTab = it }
    }
    // Routes without a tab keep the last selected tab highlighted
    val tab = AppRoute.routeToTab(route) ?: lastTab
    // When true the bottomBar slot is empty, so the Scaffold gives the NavHost no bottom padding
    // for it.
    val hideTabBar = AppRoute.shouldHideTabBar(route)
    // Keyed only on the flag, not on route, so moving to other routes does not re-trigger this
    // redirect while the flag stays false.
    LaunchedEffect(uiState.hasSeenOnboarding) {
        // The route check and launchSingleTop together keep a second onboarding entry off the
        // stack if this effect runs while onboarding is already shown.
        if (!uiState.hasSeenOnboarding && route != "onboarding") {
            navController.navigate("onboarding") { launchSingleTop = true }
        }
    }
    LaunchedEffect(uiState.hasSeenOnboarding, uiState.hasPromptedAssessment) {
        // Fires at most once per flag change. After markAssessmentPrompted flips the flag, the
        // condition is false. No navigation happens here.
        if (uiState.hasSeenOnboarding && !uiState.hasPromptedAssessment) {
            viewModel.markAssessmentPrompted()
        }
    }

    Scaffold(
        bottomBar = {
            if (!hideTabBar) {
                DalmeTroTabBar(
                    selected = tab,
                    onSelect = { selected ->
                        navController.navigate(AppRoute.tabToRoute(selected)) {
                            // Pops everything above the start destination ("home") and saves that
                            // stack, so repeated tab switches never pile up entries. restoreState
                            // then brings back the target tab's saved stack.
                            popUpTo(navController.graph.startDestinationId) { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        NavHost(navController, startDestination = "home", modifier = Modifier.padding(padding)) {
            // The same viewModel instance is passed here and to the assessment, login, settings
            // and membership routes, so their changes reach the flags read above.
            composable("onboarding") { OnboardingRoute(viewModel, navController)(this, it) }
            composable("assessment") { AssessmentRouteContent(navController, viewModel)(this, it) }
            composable("home") { HomeRoute(navController)(this, it) }
            composable("simulator") { SimulatorAccessRoute(navController)(this, it) }
            composable("simulator_entry") { SimulatorEntryGateRoute(navController)(this, it) }
            composable("nz_simulator") { NzRealSimulatorRoute(navController)(this, it) }
            composable("nz_simulator_practice") { NzPracticeSimulatorContent(navController)() }
            composable("au_simulator") { AuSimulatorRoute(navController)(this, it) }
            composable("journey") { JourneyRouteContent(this, it) }
            composable("community") { CommunityRouteContent(this, it) }
            composable("ai_tools") { AiToolsRoute(navController)(this, it) }
            composable("guide") { GuideRoute(navController)(this, it) }
            composable("ballot_guide") { BallotGuideRoute(navController)(this, it) }
            composable("profile") { ProfileRoute(navController)(this, it) }
            composable("login") { LoginRoute(navController, viewModel)(this, it) }
            composable("settings") { SettingsRoute(navController, viewModel)(this, it) }
            // These routes take the back stack entry as a plain argument instead of being built
            // first and then invoked with the scope and entry.
            composable("membership") { MembershipRoute(it, viewModel, navController) }
            composable("cost_calculator") { CostCalculatorRoute(it, navController) }
            composable("emergency") { EmergencyRoute(it, navController) }
            composable("ai_resume") { ResumeGeneratorRoute(it, navController) }
            composable("ai_doc_scan") { DocScanRoute(it, navController) }
            composable("ai_interview") { AiInterviewRouteContent(navController)(this, it) }
            composable("ai_trip_planner") { TripPlannerRouteContent(navController)(this, it) }
            composable("ai_contract_scan") { ContractScanRouteContent(navController)(this, it) }
            composable("user_agreement") { UserAgreementRouteContent(navController)(this, it) }
            composable("privacy_policy") { PrivacyPolicyRouteContent(navController)(this, it) }
            composable("about") { AboutRouteContent(navController)(this, it) }
            composable("document_prep") { DocumentPrepRouteContent(navController)(this, it) }
            composable("landing_survival") { LandingSurvivalRouteContent(navController)(this, it) }
            composable("day_calculator") { DayCalculatorRouteContent(navController)(this, it) }
            // Every route string must be unique within this graph. The onboarding redirect relies
            // on the literal "onboarding" matching the route declared here.
            composable("review_submission") { ReviewSubmissionRouteContent(navController)(this, it) }
        }
    }
}
