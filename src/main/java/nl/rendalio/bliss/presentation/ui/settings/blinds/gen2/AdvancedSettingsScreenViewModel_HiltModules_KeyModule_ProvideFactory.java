/*
 * Hands Dagger the key string from AdvancedSettingsScreenViewModel_HiltModules.KeyModule. provide
 * runs it through checkNotNullFromProvides, which throws if the module returned null, and get
 * simply delegates to provide.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdvancedSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdvancedSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdvancedSettingsScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the shared instance is built the first time create touches this class, then
   * reused.
   */
  private static final class InstanceHolder {
    private static final AdvancedSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdvancedSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
