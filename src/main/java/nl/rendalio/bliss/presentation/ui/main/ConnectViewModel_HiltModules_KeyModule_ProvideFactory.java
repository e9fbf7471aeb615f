/*
 * Exposes KeyModule's provided class name as a Dagger Factory. create returns one shared instance,
 * held in a nested holder class that loads on first use.
 */
package nl.rendalio.bliss.presentation.ui.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConnectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides fails if the provider method returns null.
    return Preconditions.checkNotNullFromProvides(ConnectViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConnectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
