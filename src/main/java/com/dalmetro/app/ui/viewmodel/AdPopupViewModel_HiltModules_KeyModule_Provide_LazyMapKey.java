/*
 * AdPopupViewModel's class name kept as a string; it has to follow any rename or move.
 */
package com.dalmetro.app.ui.viewmodel;

public final class AdPopupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AdPopupViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.viewmodel.AdPopupViewModel";
}
