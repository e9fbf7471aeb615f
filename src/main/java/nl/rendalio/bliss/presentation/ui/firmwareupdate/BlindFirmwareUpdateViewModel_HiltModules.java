/*
 * Declares two Dagger modules that must agree on one key. BindsModule puts the view model into a
 * ViewModel map under its fully qualified class name, and KeyModule adds the same name to a String
 * set. Renaming or moving the view model class means updating both string literals together.
 */
package nl.rendalio.bliss.presentation.ui.firmwareupdate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Registers {@code BlindFirmwareUpdateViewModel} under its class name in the view model key set
 * and the view model map.
 */
public final class BlindFirmwareUpdateViewModel_HiltModules {
  /**
   * Private, so the outer holder cannot be instantiated; only its nested modules carry bindings.
   */
  private BlindFirmwareUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateViewModel")
    public abstract ViewModel binds(BlindFirmwareUpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateViewModel";
    }
  }
}
