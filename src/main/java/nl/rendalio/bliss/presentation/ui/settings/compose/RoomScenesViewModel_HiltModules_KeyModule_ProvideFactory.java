/*
 * Serves RoomScenesViewModel's key string from a single shared factory that holds no state and
 * defers to KeyModule.provide.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoomScenesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RoomScenesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every caller gets the same instance, created lazily when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module throws here rather than adding a null entry to the set.
    return Preconditions.checkNotNullFromProvides(RoomScenesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RoomScenesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoomScenesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
