/*
 * Dagger factory for the string that KeyModule provides. create hands out one shared instance,
 * held lazily by InstanceHolder. get and provide both return the key after
 * checkNotNullFromProvides rejects a null from the provider method.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScanContinuousViewModelBliss_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ScanContinuousViewModelBliss_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ScanContinuousViewModelBliss_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ScanContinuousViewModelBliss_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanContinuousViewModelBliss_HiltModules_KeyModule_ProvideFactory();
  }
}
