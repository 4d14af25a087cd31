/*
 * Defines a Context extension that exposes one Preferences DataStore, stored in the file
 * "whv_journey_prefs".
 */
package com.dalmetro.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.journeyDataStore: DataStore<Preferences> by preferencesDataStore(name = "whv_journey_prefs")
