/*
 * Gives DayCalculatorViewModel's fully qualified class name as a string, the KeyModule map key.
 */
package com.dalmetro.app.ui.screens.daycalculator;

public final class DayCalculatorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DayCalculatorViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.daycalculator.DayCalculatorViewModel";
}
