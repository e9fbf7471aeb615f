/*
 * Supplies DealerViewModel's key string. It delegates to KeyModule.provide, rejects a null result,
 * and is shared as one lazily created instance.
 */
package nl.rendalio.bliss.presentation.ui.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DealerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DealerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on the first call, so INSTANCE is built once, and the JVM's
    // class initialization makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(DealerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DealerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DealerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
