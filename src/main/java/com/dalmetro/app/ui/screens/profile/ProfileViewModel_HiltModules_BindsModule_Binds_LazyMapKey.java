/*
 * Gives ProfileViewModel's class name as text, the key for the BindsModule map entry.
 */
package com.dalmetro.app.ui.screens.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.profile.ProfileViewModel";
}
