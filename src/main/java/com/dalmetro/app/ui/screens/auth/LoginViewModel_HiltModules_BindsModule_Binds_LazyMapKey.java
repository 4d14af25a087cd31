package com.dalmetro.app.ui.screens.auth;

/**
 * Gives LoginViewModel's fully qualified class name as the BindsModule map key string.
 */
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.auth.LoginViewModel";
}
