package com.dalmetro.app.ui.screens.community;

/**
 * Gives CommunityViewModel's fully qualified class name as a string, the KeyModule map key.
 */
public final class CommunityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dalmetro.app.ui.screens.community.CommunityViewModel";
}
