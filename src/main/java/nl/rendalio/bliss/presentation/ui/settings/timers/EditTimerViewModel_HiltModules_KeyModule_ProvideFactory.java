/*
 * Supplies the key string from EditTimerViewModel_HiltModules.KeyModule as a Dagger Factory. get
 * and provide return it after Dagger's not-null check on @Provides results, and create returns the
 * single instance from the holder class.
 */
package nl.rendalio.bliss.presentation.ui.settings.timers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditTimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditTimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditTimerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EditTimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditTimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
