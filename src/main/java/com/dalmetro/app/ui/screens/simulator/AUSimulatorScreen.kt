package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.fullversion.SimulatorUsage
import com.dalmetro.app.ui.theme.WhvGreen
import kotlinx.coroutines.delay

// ImmiAccount signs an idle session out; the simulator ends the run at this age.
private const val AU_SESSION_LIMIT_SECONDS = 15 * 60
// Shown by AuResult as "still loading" until SimulatorViewModel has a rank.
private val PENDING_RANK = SimRank(0, 0, 0, 0L, false)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AUSimulatorScreen(onBack: () -> Unit) {
    val vm: SimulatorViewModel = hiltViewModel()
    val context = LocalContext.current
    val phase = remember { mutableStateOf(AuPhase.Login) }
    val section = remember { mutableStateOf(AuSection.entries.first()) }
    val decl = remember { List(auDeclarations.size) { false }.toMutableStateList() }
    val completed = remember { mutableStateListOf<AuSection>() }
    val loginUser = remember { mutableStateOf("") }
    val loginPass = remember { mutableStateOf("") }
    val captcha = remember { mutableStateOf(false) }
    val loginLoading = remember { mutableStateOf(false) }
    val loginError = remember { mutableStateOf("") }
    val familyName = remember { mutableStateOf("") }
    val givenNames = remember { mutableStateOf("") }
    val birthCity = remember { mutableStateOf("") }
    val passport1 = remember { mutableStateOf("") }
    val passport2 = remember { mutableStateOf("") }
    val passportMismatch = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val cardNumber = remember { mutableStateOf("") }
    val cardExpiry = remember { mutableStateOf("") }
    val cardCvv = remember { mutableStateOf("") }
    val payProcessing = remember { mutableStateOf(false) }
    val payError = remember { mutableStateOf("") }
    val resultPassed = remember { mutableStateOf(false) }
    val sessionTimer = remember { mutableIntStateOf(0) }
    val sessionStart = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val timerActive = remember { mutableStateOf(true) }
    val errorCount = remember { mutableIntStateOf(0) }
    val showTimeout = remember { mutableStateOf(false) }
    val rankOrNull = vm.rank.collectAsState()
    val rank = remember { derivedStateOf { rankOrNull.value ?: PENDING_RANK } }

    val sectionsValid = {
        AuSection.entries.all {
            auSectionValid(
                it, familyName.value, givenNames.value, birthCity.value, passport1.value, passport2.value,
                email.value, phone.value, decl
            )
        }
    }
    val reset = {
        resetAll(
            vm, completed, decl, phase, sessionStart, sessionTimer, timerActive, errorCount, showTimeout,
            loginUser, loginPass, captcha, loginLoading, loginError, section, familyName, givenNames,
            birthCity, passport1, passport2, passportMismatch, email, phone, cardNumber, cardExpiry,
            cardCvv, payProcessing, payError, resultPassed
        )
    }

    LaunchedEffect(loginLoading.value) {
        if (loginLoading.value) {
            delay(1200)
            // The phase is set first: clearing the flag restarts this effect and cancels it.
            phase.value = AuPhase.Dashboard
            loginLoading.value = false
        }
    }
    LaunchedEffect(payProcessing.value) {
        if (payProcessing.value) {
            delay(1500)
            phase.value = AuPhase.Processing
            payProcessing.value = false
        }
    }
    LaunchedEffect(timerActive.value) {
        while (timerActive.value) {
            delay(1000)
            sessionTimer.intValue = ((System.currentTimeMillis() - sessionStart.longValue) / 1000).toInt()
            if (sessionTimer.intValue >= AU_SESSION_LIMIT_SECONDS) {
                timerActive.value = false
                showTimeout.value = true
            }
        }
    }
    LaunchedEffect(phase.value) {
        when (phase.value) {
            AuPhase.Processing -> {
                delay(2500)
                // Lodged only when every section still holds up at the moment of processing.
                resultPassed.value = sectionsValid()
                timerActive.value = false
                phase.value = AuPhase.Confirmation
            }
            AuPhase.Result -> {
                vm.submit("au", System.currentTimeMillis() - sessionStart.longValue, 0, errorCount.intValue)
                SimulatorUsage.recordCompletion(context)
            }
            else -> Unit
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("澳大利亚 ImmiAccount 仿真", color = WhvGreen, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = WhvGreen) }
                }
            )
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            AUSimulatorScreenContent(
                vm, onBack, phase, section, decl, completed,
                loginUser, loginPass, captcha, loginLoading, loginError,
                familyName, givenNames, birthCity, passport1, passport2, passportMismatch, email, phone,
                sectionsValid(),
                cardNumber, cardExpiry, cardCvv, payProcessing, payError,
                resultPassed,
                sessionTimer, sessionStart, timerActive, errorCount, showTimeout, rank
            )(phase.value)
        }
    }

    if (showTimeout.value) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text("会话已超时") },
            text = { Text("ImmiAccount 会话已超时，本次模拟需要重新登录开始。") },
            confirmButton = { TextButton(onClick = reset) { Text("重新登录") } }
        )
    }
}

/** Starts the AU run over: new session, empty fields, Login page, no rank. */
internal fun resetAll(
    vm: SimulatorViewModel,
    completed: SnapshotStateList<AuSection>,
    decl: SnapshotStateList<Boolean>,
    phase: MutableState<AuPhase>,
    sessionStart: MutableLongState,
    sessionTimer: MutableIntState,
    timerActive: MutableState<Boolean>,
    errorCount: MutableIntState,
    showTimeout: MutableState<Boolean>,
    loginUser: MutableState<String>,
    loginPass: MutableState<String>,
    captcha: MutableState<Boolean>,
    loginLoading: MutableState<Boolean>,
    loginError: MutableState<String>,
    section: MutableState<AuSection>,
    familyName: MutableState<String>,
    givenNames: MutableState<String>,
    birthCity: MutableState<String>,
    passport1: MutableState<String>,
    passport2: MutableState<String>,
    passportMismatch: MutableState<Boolean>,
    email: MutableState<String>,
    phone: MutableState<String>,
    cardNumber: MutableState<String>,
    cardExpiry: MutableState<String>,
    cardCvv: MutableState<String>,
    payProcessing: MutableState<Boolean>,
    payError: MutableState<String>,
    resultPassed: MutableState<Boolean>
) {
    vm.reset()
    completed.clear()
    decl.indices.forEach { decl[it] = false }
    phase.value = AuPhase.Login
    sessionStart.longValue = System.currentTimeMillis()
    sessionTimer.intValue = 0
    timerActive.value = true
    errorCount.intValue = 0
    showTimeout.value = false
    listOf(
        loginUser, loginPass, loginError, familyName, givenNames, birthCity, passport1, passport2,
        email, phone, cardNumber, cardExpiry, cardCvv, payError
    ).forEach { it.value = "" }
    listOf(captcha, loginLoading, passportMismatch, payProcessing, resultPassed).forEach { it.value = false }
    section.value = AuSection.entries.first()
}
