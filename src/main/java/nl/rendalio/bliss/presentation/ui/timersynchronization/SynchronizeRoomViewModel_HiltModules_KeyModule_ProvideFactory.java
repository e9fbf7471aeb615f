/*
 * Dagger factory for the string that KeyModule provides. create hands out one shared instance,
 * held lazily by InstanceHolder. get and provide return the key after checkNotNullFromProvides
 * rejects a null.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SynchronizeRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SynchronizeRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SynchronizeRoomViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SynchronizeRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SynchronizeRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
