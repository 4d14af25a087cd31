/*
 * Gives ProfileViewModel's class name as text, the key for the KeyModule map entry.
 */
package com.dalmetro.app.ui.screens.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.profile.ProfileViewModel";
}
