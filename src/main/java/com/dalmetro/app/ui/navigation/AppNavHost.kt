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
    val uiState by viewModel.uiState.collectAsState()
    val entry by navController.currentBackStackEntryAsState()
    // This is null until the graph has a current entry, and routeToTab then decides the tab.
    val route = entry?.destination?.route
    var lastTab by remember { mutableStateOf(WhvTab.Home) }
    // lastTab changes only when the route maps to a tab, so a route with no tab keeps the previous
    // one.
    LaunchedEffect(route) {
        AppRoute.routeToTab(route)?.let { lastTab = it }
    }
    // Routes without a tab keep the last selected tab highlighted
    val tab = AppRoute.routeToTab(route) ?: lastTab
    val hideTabBar = AppRoute.shouldHideTabBar(route)
    // The start destination is "home", so onboarding is reached only through this redirect, which
    // runs again whenever the flag changes.
    LaunchedEffect(uiState.hasSeenOnboarding) {
        // This check skips navigating when onboarding is already showing, and launchSingleTop
        // keeps it from being stacked twice.
        if (!uiState.hasSeenOnboarding && route != "onboarding") {
            navController.navigate("onboarding") { launchSingleTop = true }
        }
    }
    // Once onboarding has been seen, the assessment-prompted flag is set here without navigating
    // to "assessment".
    LaunchedEffect(uiState.hasSeenOnboarding, uiState.hasPromptedAssessment) {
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
                            // Popping to the start destination keeps tab switches from piling up
                            // on the back stack, and saveState with restoreState brings each tab
                            // back with the state it had when left.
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
            // Screens given viewModel share the same AppStateViewModel instance that drives the
            // flags above.
            composable("onboarding") { OnboardingScreen(viewModel, navController) }
            composable("assessment") { AssessmentScreen(navController, viewModel) }
            composable("home") { HomeScreen(navController) }
            composable("simulator") { SimulatorScreen(navController) }
            composable("simulator_entry") { SimulatorEntryScreen(navController) }
            composable("nz_simulator") { NzSimulatorScreen(navController) }
            composable("nz_simulator_practice") { NzSimulatorPracticeScreen(navController) }
            composable("au_simulator") { AuSimulatorScreen(navController) }
            composable("journey") { JourneyScreen() }
            composable("community") { CommunityScreen() }
            composable("ai_tools") { AiToolsScreen(navController) }
            composable("guide") { GuideScreen(navController) }
            composable("ballot_guide") { BallotGuideScreen(navController) }
            composable("profile") { ProfileScreen(navController) }
            composable("login") { LoginScreen(navController, viewModel) }
            composable("settings") { SettingsScreen(navController, viewModel) }
            composable("membership") { MembershipScreen(viewModel, navController) }
            composable("cost_calculator") { CostCalculatorScreen(navController) }
            composable("emergency") { EmergencyScreen(navController) }
            composable("ai_resume") { AiResumeScreen(navController) }
            composable("ai_doc_scan") { AiDocScanScreen(navController) }
            composable("ai_interview") { AiInterviewScreen(navController) }
            composable("ai_trip_planner") { AiTripPlannerScreen(navController) }
            composable("ai_contract_scan") { AiContractScanScreen(navController) }
            composable("user_agreement") { UserAgreementScreen(navController) }
            composable("privacy_policy") { PrivacyPolicyScreen(navController) }
            composable("about") { AboutScreen(navController) }
            composable("document_prep") { DocumentPrepScreen(navController) }
            composable("landing_survival") { LandingSurvivalScreen(navController) }
            composable("day_calculator") { DayCalculatorScreen(navController) }
            composable("review_submission") { ReviewSubmissionScreen(navController) }
        }
    }
}
