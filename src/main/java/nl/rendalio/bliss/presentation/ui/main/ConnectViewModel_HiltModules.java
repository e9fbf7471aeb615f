/*
 * Registers ConnectViewModel with Hilt. KeyModule adds the class name to a set of view model keys,
 * and BindsModule puts the instance into a ViewModel map under that same name, from which Hilt's
 * view model factory creates it.
 */
package nl.rendalio.bliss.presentation.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ConnectViewModel_HiltModules {
    private ConnectViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.main.ConnectViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * The StringKey must equal the string KeyModule provides, or the key and the binding no
         * longer match.
         */
        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.main.ConnectViewModel")
        public abstract ViewModel binds(ConnectViewModel viewModel);
    }
}
