/*
 * Supplies SceneSetupViewModel's key string by calling KeyModule.provide and failing on null. A
 * single shared instance is created lazily through a holder class.
 */
package nl.rendalio.bliss.presentation.ui.scenes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SceneSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SceneSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // INSTANCE is created the first time InstanceHolder is touched, so repeated create() calls
    // return the same object.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method raises NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(SceneSetupViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SceneSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SceneSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
