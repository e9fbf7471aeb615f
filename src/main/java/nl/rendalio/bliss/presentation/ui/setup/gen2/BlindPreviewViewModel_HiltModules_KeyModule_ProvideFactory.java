/*
 * Hands Dagger the BlindPreviewViewModel key string from KeyModule, checked non-null like any
 * @Provides result. Holding no state, the factory is a single instance that create takes from the
 * lazily loaded holder class.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlindPreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BlindPreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BlindPreviewViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BlindPreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlindPreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
