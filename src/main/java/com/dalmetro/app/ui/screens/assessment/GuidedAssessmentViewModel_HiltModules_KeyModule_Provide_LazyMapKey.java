/*
 * Gives the fully qualified class name of GuidedAssessmentViewModel as a string, used as the lazy
 * class key of the KeyModule map entry.
 */
package com.dalmetro.app.ui.screens.assessment;

public final class GuidedAssessmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GuidedAssessmentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.assessment.GuidedAssessmentViewModel";
}
