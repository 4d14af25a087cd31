/*
 * Keeps SettingsViewModel's class name as text; a rename or move must update it.
 */
package com.dalmetro.app.ui.screens.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.settings.SettingsViewModel";
}
