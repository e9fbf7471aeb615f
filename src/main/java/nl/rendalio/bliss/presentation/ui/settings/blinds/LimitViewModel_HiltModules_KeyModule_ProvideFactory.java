/*
 * Dagger factory for KeyModule's string: get() and create() both lead to the static provide(),
 * which calls KeyModule.provide() and throws if it returns null.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LimitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LimitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LimitViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The single instance, built when create() first loads this holder class.
     */
    private static final LimitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LimitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
