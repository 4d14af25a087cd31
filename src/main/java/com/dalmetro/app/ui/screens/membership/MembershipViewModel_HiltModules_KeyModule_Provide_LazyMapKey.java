/*
 * Gives MembershipViewModel's class name as text, the key for the KeyModule map entry.
 */
package com.dalmetro.app.ui.screens.membership;

public final class MembershipViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MembershipViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.membership.MembershipViewModel";
}
