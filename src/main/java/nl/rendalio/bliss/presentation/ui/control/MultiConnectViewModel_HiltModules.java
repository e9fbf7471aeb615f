/*
 * Registers MultiConnectViewModel with Hilt's view model lookup. KeyModule adds the class's
 * qualified name to a set of strings, and BindsModule puts the injected view model into a map of
 * ViewModel under that same name.
 */
package nl.rendalio.bliss.presentation.ui.control;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MultiConnectViewModel_HiltModules {
    private MultiConnectViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * The key must equal the string from KeyModule.provide() for the lookup to pair them.
         */
        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel")
        public abstract ViewModel binds(MultiConnectViewModel viewModel);
    }
}
