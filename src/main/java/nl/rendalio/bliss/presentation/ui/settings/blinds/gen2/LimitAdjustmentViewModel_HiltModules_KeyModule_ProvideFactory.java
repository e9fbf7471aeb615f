/*
 * Provides the key string of LimitAdjustmentViewModel_HiltModules.KeyModule to Dagger. Each get
 * calls the module's provide and then Dagger's not-null check. create returns the singleton held
 * in InstanceHolder, built the first time that holder class loads.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LimitAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LimitAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LimitAdjustmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LimitAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LimitAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
