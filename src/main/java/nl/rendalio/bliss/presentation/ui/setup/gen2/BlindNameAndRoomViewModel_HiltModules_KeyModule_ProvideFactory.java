/*
 * Dagger factory returning the key string for BlindNameAndRoomViewModel. provide calls
 * KeyModule.provide and passes the result through checkNotNullFromProvides. create always returns
 * the one instance held by InstanceHolder, which the JVM builds on first use.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlindNameAndRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BlindNameAndRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BlindNameAndRoomViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BlindNameAndRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlindNameAndRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
