/*
 * Stores AppStateViewModel's full class name as a string for its lazy class key.
 */
package com.dalmetro.app.ui.viewmodel;

public final class AppStateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppStateViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.viewmodel.AppStateViewModel";
}
