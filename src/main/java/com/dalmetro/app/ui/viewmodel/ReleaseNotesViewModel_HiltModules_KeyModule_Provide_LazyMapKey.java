/*
 * ReleaseNotesViewModel's class name as a string; a rename or move must update it.
 */
package com.dalmetro.app.ui.viewmodel;

public final class ReleaseNotesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReleaseNotesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.viewmodel.ReleaseNotesViewModel";
}
