/*
 * Registers RemoteViewModel with Dagger by its fully qualified class name: KeyModule adds the name
 * to a set of strings, and BindsModule places the view model in a ViewModel map keyed by that
 * name.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RemoteViewModel_HiltModules {
    private RemoteViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            // Must equal the @StringKey below, so that a name read from the set finds its entry in
            // the map.
            return "nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewModel")
        public abstract ViewModel binds(RemoteViewModel viewModel);
    }
}
