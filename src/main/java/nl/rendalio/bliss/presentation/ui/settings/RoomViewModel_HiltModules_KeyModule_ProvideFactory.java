/*
 * Dagger factory for KeyModule's string: get() and create() both reach the static provide(), which
 * calls KeyModule.provide() and throws if the result is null.
 */
package nl.rendalio.bliss.presentation.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RoomViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * One shared instance, created when create() first touches this holder class.
     */
    private static final RoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
