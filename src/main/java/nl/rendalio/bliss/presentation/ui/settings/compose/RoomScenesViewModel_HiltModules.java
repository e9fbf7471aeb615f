/*
 * Makes RoomScenesViewModel injectable by Hilt. The view model goes into a String-keyed ViewModel
 * map under its class name, and that same name goes into a String set.
 */
package nl.rendalio.bliss.presentation.ui.settings.compose;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RoomScenesViewModel_HiltModules {
  private RoomScenesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesViewModel")
    public abstract ViewModel binds(RoomScenesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Any change to this string must be made on the StringKey above as well.
      return "nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesViewModel";
    }
  }
}
