/*
 * Supplies the view model key string from KeyModule.provide() and fails if it is null. The factory
 * holds no state, so create() always hands back one shared instance, built by the holder class on
 * first use.
 */
package nl.rendalio.bliss.presentation.ui.control;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MultiConnectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MultiConnectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MultiConnectViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MultiConnectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiConnectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
