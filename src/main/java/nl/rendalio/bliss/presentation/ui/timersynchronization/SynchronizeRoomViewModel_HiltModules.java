/*
 * Registers SynchronizeRoomViewModel with Hilt's view model lookup. KeyModule adds the class's
 * fully qualified name to a set of string keys, and BindsModule binds the view model into a map
 * under that same string. Both strings must stay equal to the class name.
 */
package nl.rendalio.bliss.presentation.ui.timersynchronization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SynchronizeRoomViewModel_HiltModules {
    private SynchronizeRoomViewModel_HiltModules() {}

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        public static String provide() {
            return "nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomViewModel";
        }
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomViewModel")
        public abstract ViewModel binds(SynchronizeRoomViewModel viewModel);
    }
}
