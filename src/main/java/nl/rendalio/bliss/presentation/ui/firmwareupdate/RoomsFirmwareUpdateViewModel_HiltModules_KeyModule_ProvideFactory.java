/*
 * Exposes KeyModule's class-name string to Dagger through one shared Factory object returned by
 * create.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomsFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RoomsFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws a NullPointerException if KeyModule.provide yields null, rather than letting a null
    // key into the set.
    return Preconditions.checkNotNullFromProvides(RoomsFirmwareUpdateViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM creates INSTANCE once, when create first touches this holder, so all callers receive
   * that object.
   */
  private static final class InstanceHolder {
    private static final RoomsFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoomsFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
