/*
 * Registers SceneSetupViewModel under its fully qualified class name twice. KeyModule contributes
 * the name to a set of strings, and BindsModule binds SceneSetupViewModel into a map from string
 * to ViewModel under the same name.
 */
package nl.rendalio.bliss.presentation.ui.scenes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SceneSetupViewModel_HiltModules {
    private SceneSetupViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * This key must equal the string returned by KeyModule.provide so that the two
         * registrations stay paired.
         */
        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel")
        public abstract ViewModel binds(SceneSetupViewModel viewModel);
    }
}
