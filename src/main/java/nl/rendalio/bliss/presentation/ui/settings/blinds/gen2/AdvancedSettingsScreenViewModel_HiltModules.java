/*
 * Ties AdvancedSettingsScreenViewModel into Hilt's view model lookup. KeyModule adds the class
 * name as a string to a set, and BindsModule binds the view model into a map of ViewModel keyed by
 * the same string. Both literals spell out the class name, so a rename or move has to update them
 * together.
 */
package nl.rendalio.bliss.presentation.ui.settings.blinds.gen2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdvancedSettingsScreenViewModel_HiltModules {
    private AdvancedSettingsScreenViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdvancedSettingsScreenViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdvancedSettingsScreenViewModel")
        public abstract ViewModel binds(AdvancedSettingsScreenViewModel viewModel);
    }
}
