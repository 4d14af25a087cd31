/*
 * Each function here reads or replaces the current value of one Compose state holder passed in by
 * the caller, and does nothing else. The holders belong to the caller, and these functions keep no
 * state of their own. A setter replaces the whole value, and that write is what later reads
 * observe.
 */
package com.dalmetro.app.ui.screens.simulator

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Plain readers and writers the NZ phase content classes call on NZSimulatorScreen's state holders.
// A read inside a content class subscribes the enclosing composition to that holder.

internal fun readCountdownSeconds(state: MutableIntState): Int = state.intValue
internal fun readCountdownTipIndex(state: MutableIntState): Int = state.intValue
internal fun readQueuePosition(state: MutableIntState): Int = state.intValue
internal fun readQueueEstimate(state: MutableIntState): Int = state.intValue
internal fun readSpotsRemaining(state: MutableIntState): Int = state.intValue
internal fun readSuccessfulClears(state: MutableIntState): Int = state.intValue
internal fun readClearsNeeded(state: MutableIntState): Int = state.intValue
internal fun readRefreshAttempts(state: MutableIntState): Int = state.intValue
internal fun readFormSpotsLive(state: MutableIntState): Int = state.intValue
internal fun readTimeRemainingInForm(state: MutableIntState): Int = state.intValue
/**
 * The server load is the only float holder and is read through floatValue, so it is not boxed.
 */
internal fun readServerLoad(state: MutableFloatState): Float = state.floatValue
internal fun readErrorType(state: MutableState<NzError>): NzError = state.value
internal fun readIsRefreshing(state: MutableState<Boolean>): Boolean = state.value

internal fun readFamilyName(state: MutableState<String>): String = state.value
internal fun setFamilyName(state: MutableState<String>, value: String) { state.value = value }
/**
 * A null value goes back to the caller unchanged, as does any message stored by
 * setFamilyNameError.
 */
internal fun readFamilyNameError(state: MutableState<String?>): String? = state.value
internal fun setFamilyNameError(state: MutableState<String?>, value: String?) { state.value = value }
internal fun readGivenName(state: MutableState<String>): String = state.value
internal fun setGivenName(state: MutableState<String>, value: String) { state.value = value }
internal fun readPassportNumber(state: MutableState<String>): String = state.value
internal fun setPassportNumber(state: MutableState<String>, value: String) { state.value = value }
internal fun readEmail(state: MutableState<String>): String = state.value
internal fun setEmail(state: MutableState<String>, value: String) { state.value = value }
internal fun readPartnerYes(state: MutableState<Boolean>): Boolean = state.value
internal fun setPartnerYes(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readFormErrors(state: MutableState<List<String>>): List<String> = state.value
/**
 * The list is replaced as a whole. Because the type is a read-only List, a change reaches readers
 * only when a new list is passed in.
 */
internal fun setFormErrors(state: MutableState<List<String>>, value: List<String>) { state.value = value }
