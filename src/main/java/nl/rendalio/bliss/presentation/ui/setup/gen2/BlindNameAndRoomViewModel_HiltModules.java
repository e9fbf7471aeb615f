/*
 * Binds BlindNameAndRoomViewModel into Hilt's view model lookup. KeyModule adds the class's fully
 * qualified name to a string set, and BindsModule enters the view model into a ViewModel map keyed
 * by that name.
 */
package nl.rendalio.bliss.presentation.ui.setup.gen2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BlindNameAndRoomViewModel_HiltModules {
    private BlindNameAndRoomViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Returns a constant, so Dagger's not-null check in the generated factory cannot fail for
         * it.
         */
        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomViewModel")
        public abstract ViewModel binds(BlindNameAndRoomViewModel viewModel);
    }
}
