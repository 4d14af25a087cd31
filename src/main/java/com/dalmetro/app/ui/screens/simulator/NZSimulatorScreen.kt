/*
 * Runs one New Zealand WHV simulator session as a phase machine. NZSimulatorScreen wraps each run
 * in a Scaffold and keys it on a counter, so a restart rebuilds NzRun with new state. NzRun owns
 * every state holder of the run and passes them to the phase content and to attemptRefresh and
 * submitForm, which write back into them. A LaunchedEffect keyed on the phase drives the timed
 * parts: the countdown, the queue drain, the form timer and the submit delay. On Result it records
 * the errors, the elapsed time and the completion.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalmetro.app.ui.fullversion.SimulatorUsage
import com.dalmetro.app.ui.theme.WhvTeal
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Length of the real-mode countdown in seconds. The tip advances whenever the count hits a
 * multiple of three, so ten seconds walk the tips from index 0 to 4.
 */
private const val NZ_COUNTDOWN_SECONDS = 10
// The NZ programme's yearly quota for Chinese citizens.
private const val NZ_QUOTA = 1000
/**
 * Five minutes. The real-mode form timer counts this down one second at a time and fails the run
 * when it reaches zero.
 */
private const val NZ_FORM_LIMIT_SECONDS = 5 * 60

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NZSimulatorScreen(mode: NzMode, onBack: () -> Unit) {
    val vm: SimulatorViewModel = hiltViewModel()
    // Restart bumps the key, which drops every remembered holder and starts a fresh run.
    var run by remember { mutableIntStateOf(0) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (mode == NzMode.Practice) "新西兰 WHV（练习模式）" else "新西兰 WHV（实战模式）",
                        color = WhvTeal, fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = WhvTeal) }
                }
            )
        }
    ) { padding ->
        key(run) {
            // The restart callback resets the view model and then bumps run. That disposes this
            // NzRun, together with its effects, and composes a new one.
            NzRun(mode, vm, onBack, { vm.reset(); run++ }, Modifier.padding(padding))
        }
    }
}

@Composable
private fun NzRun(mode: NzMode, vm: SimulatorViewModel, onBack: () -> Unit, onRestart: () -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val real = mode == NzMode.Real
    // Practice skips the countdown, the 502 rush and the queue and opens on the form.
    val phase = remember { mutableStateOf(if (real) NzPhase.Countdown else NzPhase.Form) }
    val countdownSeconds = remember { mutableIntStateOf(NZ_COUNTDOWN_SECONDS) }
    val countdownTipIndex = remember { mutableIntStateOf(0) }
    val errorType = remember { mutableStateOf(NzError.BadGateway) }
    val serverLoad = remember { mutableFloatStateOf(0.98f) }
    val spotsRemaining = remember { mutableIntStateOf(NZ_QUOTA) }
    val successfulClears = remember { mutableIntStateOf(0) }
    // The upper bound of nextInt is exclusive, so a run needs 2, 3 or 4 successful refreshes to
    // reach the queue.
    val clearsNeeded = remember { mutableIntStateOf(Random.nextInt(2, 5)) }
    val refreshAttempts = remember { mutableIntStateOf(0) }
    val isRefreshing = remember { mutableStateOf(false) }
    val queuePosition = remember { mutableIntStateOf(0) }
    val queueEstimate = remember { mutableIntStateOf(0) }
    // Kept separate from spotsRemaining. The queue copies spotsRemaining into it on exit, and from
    // then on the form timer drains it on its own.
    val formSpotsLive = remember { mutableIntStateOf(NZ_QUOTA) }
    val timeRemainingInForm = remember { mutableIntStateOf(NZ_FORM_LIMIT_SECONDS) }
    val familyName = remember { mutableStateOf("") }
    val familyNameError = remember { mutableStateOf<String?>(null) }
    val givenName = remember { mutableStateOf("") }
    val passportNumber = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val partnerYes = remember { mutableStateOf(false) }
    val declarations = remember { List(nzDeclarations.size) { false }.toMutableStateList() }
    val formErrors = remember { mutableStateOf<List<String>>(emptyList()) }
    val resultSuccess = remember { mutableStateOf(false) }
    // Run time starts when the site opens: after the countdown in real mode, at once in practice.
    val startMs = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val elapsedMs = remember { mutableLongStateOf(0L) }
    // Each distinct mistake shown (form error, live family-name error, refusal reason) counts once.
    val seenErrors = remember { mutableStateListOf<String>() }
    // Adds every form error and the current family-name error that is not yet in seenErrors. The
    // same message shown after two submits therefore adds only one entry.
    val noteErrors = {
        (formErrors.value + listOfNotNull(familyNameError.value)).forEach { if (it !in seenErrors) seenErrors.add(it) }
    }
    val rank by vm.rank.collectAsState()

    LaunchedEffect(Unit) {
        // snapshotFlow emits whenever either value changes, so each new set of errors is recorded
        // as soon as it is set.
        snapshotFlow { formErrors.value to familyNameError.value }.collect { noteErrors() }
    }
    // Keyed on the phase, so each phase change cancels the running loop and starts the branch for
    // the new phase. Each loop that advances the phase does so as its last step.
    LaunchedEffect(phase.value) {
        when (phase.value) {
            NzPhase.Countdown -> {
                while (countdownSeconds.intValue > 0) {
                    delay(1000)
                    countdownSeconds.intValue--
                    if (countdownSeconds.intValue % 3 == 0) {
                        countdownTipIndex.intValue = (countdownTipIndex.intValue + 1) % nzCountdownTips.size
                    }
                }
                // Reset here so that real-mode elapsed time leaves out the countdown. It has to be
                // set before the phase change that ends this branch.
                startMs.longValue = System.currentTimeMillis()
                phase.value = NzPhase.ServerRush
            }
            // The rush moves on only through attemptRefresh.
            NzPhase.ServerRush -> Unit
            NzPhase.Queue -> {
                while (queuePosition.intValue > 0) {
                    delay(1000)
                    // Each tick removes between 40 and 119 places and clamps at zero. Starting
                    // from 500, a draw of 90 leaves 410, which gives an estimate of 410 / 80 = 5
                    // seconds.
                    queuePosition.intValue = (queuePosition.intValue - Random.nextInt(NZ_QUEUE_PER_SECOND / 2, NZ_QUEUE_PER_SECOND * 3 / 2)).coerceAtLeast(0)
                    queueEstimate.intValue = queuePosition.intValue / NZ_QUEUE_PER_SECOND
                    spotsRemaining.intValue = (spotsRemaining.intValue - Random.nextInt(0, 8)).coerceAtLeast(0)
                }
                formSpotsLive.intValue = spotsRemaining.intValue
                phase.value = NzPhase.Form
            }
            // Practice mode has no timer: this branch does nothing and the form waits for a
            // submit.
            NzPhase.Form -> if (real) {
                // Leaving the form (submit or the partner trap) cancels this timer with the effect.
                while (timeRemainingInForm.intValue > 0) {
                    delay(1000)
                    timeRemainingInForm.intValue--
                    formSpotsLive.intValue = (formSpotsLive.intValue - Random.nextInt(0, 4)).coerceAtLeast(0)
                }
                // This message becomes the only failure reason on the result screen, and it is
                // also counted in seenErrors.
                formErrors.value = listOf("超时：未能在 5 分钟内提交表单。")
                goToResult(resultSuccess, phase, false)
            }
            NzPhase.Submitting -> {
                // Real mode hangs a random while, as the live site does under load.
                delay(if (real) Random.nextLong(1500, 4000) else 800)
                // Passes on the outcome already stored in resultSuccess. submitForm stores true
                // before it sets the phase to Submitting.
                goToResult(resultSuccess, phase, resultSuccess.value)
            }
            NzPhase.Result -> {
                // Noted here too, since the collector above may not have seen the last errors yet.
                noteErrors()
                // Measured from startMs. In practice mode that is when the run was composed; in
                // real mode it is the end of the countdown.
                elapsedMs.longValue = System.currentTimeMillis() - startMs.longValue
                // Reported each time the run enters Result, with the number of distinct errors
                // rather than the number of submits.
                vm.submit("nz", elapsedMs.longValue, refreshAttempts.intValue, seenErrors.size)
                SimulatorUsage.recordCompletion(context)
            }
        }
    }

    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        when (phase.value) {
            // Each content builder returns a function, which is invoked here with the current
            // composer and a zero change mask.
            NzPhase.Countdown -> NzCountdownContent(countdownSeconds, countdownTipIndex)(currentComposer, 0)
            NzPhase.ServerRush -> NzServerRushContent(
                scope, errorType, serverLoad, spotsRemaining, successfulClears, clearsNeeded,
                refreshAttempts, isRefreshing, queuePosition, queueEstimate, formSpotsLive, phase
            )(currentComposer, 0)
            NzPhase.Queue -> NzQueueContent(queuePosition, queueEstimate, spotsRemaining)(currentComposer, 0)
            NzPhase.Form -> NzFormContent(
                mode, declarations, formSpotsLive, timeRemainingInForm, familyName, familyNameError,
                givenName, passportNumber, email, partnerYes, formErrors, resultSuccess, phase
            )(currentComposer, 0)
            NzPhase.Submitting -> NzSubmitting(real)
            // rank comes from the view model's flow, so the result screen recomposes if it changes
            // after the screen appears.
            NzPhase.Result -> NzResult(
                resultSuccess.value, formErrors.value, elapsedMs.longValue, refreshAttempts.intValue,
                seenErrors.size, rank, onRestart, onBack
            )
        }
    }
}

/**
 * Shown between submit and result. Real mode adds the slow-server warning to match its longer
 * delay.
 */
@Composable
private fun NzSubmitting(real: Boolean) {
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        CircularProgressIndicator(color = WhvTeal)
        Text("正在提交申请…", style = MaterialTheme.typography.titleMedium)
        if (real) {
            Text(
                "服务器响应缓慢，请勿刷新或返回。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
