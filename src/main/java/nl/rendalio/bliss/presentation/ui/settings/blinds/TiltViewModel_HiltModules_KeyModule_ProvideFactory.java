/*
 * Dagger factory for the key string from TiltViewModel_HiltModules.KeyModule. get and provide both
 * return that string after Dagger's check that a @Provides method gave no null. create always
 * returns the single instance held in the nested holder class.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TiltViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TiltViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TiltViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final TiltViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TiltViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
