/*
 * Stores WhvAiNetworkViewModel's full class name as text for the lazy class key.
 */
package com.dalmetro.app.ui.viewmodel;

public final class WhvAiNetworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WhvAiNetworkViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.viewmodel.WhvAiNetworkViewModel";
}
