/*
 * Registers SettingsViewModel with Hilt. BindsModule adds it to a String-keyed ViewModel map under
 * its fully qualified name, and KeyModule contributes that same name to a String set.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("nl.rendalio.bliss.presentation.ui.settings.compose.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Both strings must match for the map entry and the set entry to refer to the same view
      // model.
      return "nl.rendalio.bliss.presentation.ui.settings.compose.SettingsViewModel";
    }
  }
}
