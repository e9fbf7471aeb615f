/*
 * Supplies the key string of BlindNameSettingsViewModel_HiltModules.KeyModule as a Dagger Factory.
 * The stateless factory is one shared instance returned by create, and each get fetches the string
 * again through Dagger's not-null check for @Provides results.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlindNameSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BlindNameSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BlindNameSettingsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BlindNameSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlindNameSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
