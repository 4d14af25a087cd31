/*
 * Stores SimulatorViewModel's full class name as text, the string form of its lazy map key.
 */
package com.dalmetro.app.ui.screens.simulator;

public final class SimulatorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SimulatorViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.simulator.SimulatorViewModel";
}
