/*
 * Makes BlindNameSettingsViewModel available to Hilt. KeyModule adds its fully qualified name to a
 * set of strings, and BindsModule binds the view model into a ViewModel map under that name.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BlindNameSettingsViewModel_HiltModules {
    private BlindNameSettingsViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindNameSettingsViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Uses the same string that KeyModule.provide returns, so the set entry and the map entry
         * name the same view model.
         */
        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindNameSettingsViewModel")
        public abstract ViewModel binds(BlindNameSettingsViewModel viewModel);
    }
}
