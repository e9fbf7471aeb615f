/*
 * Registers BlindPreviewViewModel with Hilt in two Dagger modules. KeyModule places its fully
 * qualified name into a set of strings, and BindsModule binds the view model into a ViewModel map
 * under that name.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BlindPreviewViewModel_HiltModules {
    private BlindPreviewViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * The map key is the same literal that KeyModule returns, so both entries refer to one
         * view model.
         */
        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewViewModel")
        public abstract ViewModel binds(BlindPreviewViewModel viewModel);
    }
}
