/*
 * Registers DealerViewModel under its fully qualified class name in two places. KeyModule adds
 * that name to a set of strings, and BindsModule puts DealerViewModel into a string-keyed map of
 * ViewModel.
 */
package nl.rendalio.bliss.presentation.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DealerViewModel_HiltModules {
    private DealerViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.profile.DealerViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * This map key must stay identical to the string that KeyModule.provide returns, so that
         * the set entry and the map entry refer to the same view model.
         */
        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.profile.DealerViewModel")
        public abstract ViewModel binds(DealerViewModel viewModel);
    }
}
