/*
 * Gives HomeViewModel's class name as text, the key for the KeyModule map entry.
 */
package com.dalmetro.app.ui.screens.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.home.HomeViewModel";
}
