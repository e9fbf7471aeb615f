/*
 * Registers SplashViewModel with Dagger by its fully qualified class name: KeyModule adds the name
 * to a set of strings, and BindsModule places the view model in a ViewModel map keyed by that
 * name.
 */
package nl.rendalio.bliss.presentation.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
    private SplashViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.main.SplashViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.main.SplashViewModel")
        public abstract ViewModel binds(SplashViewModel viewModel);
    }
}
