/*
 * Gives JourneyViewModel's class name as text, the key for the BindsModule map entry.
 */
package com.dalmetro.app.ui.screens.journey;

public final class JourneyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static JourneyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.journey.JourneyViewModel";
}
