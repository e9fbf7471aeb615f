/*
 * Wires the app's object graph as a chain of nested scopes: one SingletonCImpl made by
 * Builder.build(), then activity-retained, activity, fragment, view, view-with-fragment, ViewModel
 * and service components. Each component is created by a small builder that its parent hands out,
 * and each keeps references to its ancestors. Long-lived objects such as the preference store,
 * HTTP stack, repositories and Bluetooth managers sit in SingletonCImpl behind DoubleCheck
 * providers, so each is built on first use and then shared by every lower scope. Interactors are
 * built fresh whenever a ViewModel or activity needs one. ViewModels are reached by class-name key
 * through getHiltViewModelMap, whose providers switch on an integer id to pick a constructor.
 */
package nl.rendalio.bliss;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.AddBlindInteractor;
import nl.rendalio.bliss.domain.interactors.AddTimerInteractor;
import nl.rendalio.bliss.domain.interactors.CheckIfAvailableFirmwareUpdateInteractor;
import nl.rendalio.bliss.domain.interactors.CreateRoomInteractor;
import nl.rendalio.bliss.domain.interactors.CreateSceneInteractor;
import nl.rendalio.bliss.domain.interactors.CreateUserInteractor;
import nl.rendalio.bliss.domain.interactors.DeleteBlindInteractor;
import nl.rendalio.bliss.domain.interactors.DeleteSceneInteractor;
import nl.rendalio.bliss.domain.interactors.DeleteTimerInteractor;
import nl.rendalio.bliss.domain.interactors.DeleteUserInteractor;
import nl.rendalio.bliss.domain.interactors.ForgotPasswordInteractor;
import nl.rendalio.bliss.domain.interactors.GetAppConfigInteractor;
import nl.rendalio.bliss.domain.interactors.GetBlindInteractor;
import nl.rendalio.bliss.domain.interactors.GetDealerInfoInteractor;
import nl.rendalio.bliss.domain.interactors.GetDealerThemeInteractor;
import nl.rendalio.bliss.domain.interactors.GetExistingBlindInteractor;
import nl.rendalio.bliss.domain.interactors.GetHomeInteractor;
import nl.rendalio.bliss.domain.interactors.GetLastLoggedEmailInteractor;
import nl.rendalio.bliss.domain.interactors.GetRoomInteractor;
import nl.rendalio.bliss.domain.interactors.GetRoomSortIndexesInteractor;
import nl.rendalio.bliss.domain.interactors.GetRoomSynchronizeData;
import nl.rendalio.bliss.domain.interactors.GetRoomsInteractor;
import nl.rendalio.bliss.domain.interactors.GetSceneImagesInteractor;
import nl.rendalio.bliss.domain.interactors.GetSceneInteractor;
import nl.rendalio.bliss.domain.interactors.GetUserInteractor;
import nl.rendalio.bliss.domain.interactors.LoginInteractor;
import nl.rendalio.bliss.domain.interactors.LogoutInteractor;
import nl.rendalio.bliss.domain.interactors.ReorderRoomsInteractor;
import nl.rendalio.bliss.domain.interactors.SaveSceneInteractor;
import nl.rendalio.bliss.domain.interactors.SetBlindNotSyncronizedInteractor;
import nl.rendalio.bliss.domain.interactors.SetPendingBlindsNotSyncedInteractor;
import nl.rendalio.bliss.domain.interactors.SynchronizeBlindTimer;
import nl.rendalio.bliss.domain.interactors.UpdateBlindInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateFirmwareVersionInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateRoomInteractor;
import nl.rendalio.bliss.domain.interactors.UpdateTimerInteractor;
import nl.rendalio.bliss.domain.managers.AppConfigManager;
import nl.rendalio.bliss.domain.managers.DealerThemeManager;
import nl.rendalio.bliss.domain.managers.ITranslationManager;
import nl.rendalio.bliss.domain.managers.OnboardingManager;
import nl.rendalio.bliss.domain.managers.PrefManager;
import nl.rendalio.bliss.domain.managers.TrackingManager;
import nl.rendalio.bliss.inititializers.AppInitializerImpl;
import nl.rendalio.bliss.inititializers.AppInitializerImpl_Factory;
import nl.rendalio.bliss.inititializers.AppInitializerImpl_MembersInjector;
import nl.rendalio.bliss.injection.modules.BluetoothModule;
import nl.rendalio.bliss.injection.modules.BluetoothModule_ProvideConnectionManagerFactory;
import nl.rendalio.bliss.injection.modules.BluetoothModule_ProvideScanManagerFactory;
import nl.rendalio.bliss.injection.modules.InteractorModule;
import nl.rendalio.bliss.injection.modules.RestModule;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideApiFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideBaseUrlStringFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideDateDeserializerFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideGsonConverterFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideGsonFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideHttpClientFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideRetrofitFactory;
import nl.rendalio.bliss.injection.modules.RestModule_ProvideTypeFactoryFactory;
import nl.rendalio.bliss.network.Api;
import nl.rendalio.bliss.network.RestAppConfigRepository;
import nl.rendalio.bliss.network.RestDealerRepository;
import nl.rendalio.bliss.network.RestHomeRepository;
import nl.rendalio.bliss.network.RestUserRepository;
import nl.rendalio.bliss.network.TokenAuthenticator;
import nl.rendalio.bliss.presentation.ui.base.BaseActivity;
import nl.rendalio.bliss.presentation.ui.base.BaseActivity_MembersInjector;
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel;
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel_Factory;
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel_MembersInjector;
import nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateViewModel;
import nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateViewModel;
import nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.main.ConnectViewModel;
import nl.rendalio.bliss.presentation.ui.main.ConnectViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.main.HomeViewModel;
import nl.rendalio.bliss.presentation.ui.main.HomeViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.main.SplashViewModel;
import nl.rendalio.bliss.presentation.ui.main.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.onboarding.ForgotViewModel;
import nl.rendalio.bliss.presentation.ui.onboarding.ForgotViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.onboarding.LoginViewModel;
import nl.rendalio.bliss.presentation.ui.onboarding.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.onboarding.SignUpViewModel;
import nl.rendalio.bliss.presentation.ui.onboarding.SignUpViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.profile.DealerViewModel;
import nl.rendalio.bliss.presentation.ui.profile.DealerViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.profile.ProfileViewModel;
import nl.rendalio.bliss.presentation.ui.profile.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel;
import nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.EditSceneViewModel;
import nl.rendalio.bliss.presentation.ui.settings.EditSceneViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.RoomViewModel;
import nl.rendalio.bliss.presentation.ui.settings.RoomViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.LimitViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.LimitViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.TiltViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdvancedSettingsScreenViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdvancedSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindNameSettingsViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindNameSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.RemoteScreenViewModel;
import nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.RemoteScreenViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderViewModel;
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesViewModel;
import nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsViewModel;
import nl.rendalio.bliss.presentation.ui.settings.compose.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.settings.timers.EditTimerViewModel;
import nl.rendalio.bliss.presentation.ui.settings.timers.EditTimerViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomViewModel;
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewViewModel;
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1ViewModel;
import nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1ViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss;
import nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomViewModel;
import nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomViewModel_HiltModules_KeyModule_ProvideFactory;
import nl.rendalio.bliss.repositories.AppConfigRepository;
import nl.rendalio.bliss.repositories.AuthManager;
import nl.rendalio.bliss.repositories.DealerRepository;
import nl.rendalio.bliss.repositories.FileManager;
import nl.rendalio.bliss.repositories.HomeRepository;
import nl.rendalio.bliss.repositories.UserRepository;
import nl.rendalio.bliss.storage.AppConfigManagerImpl;
import nl.rendalio.bliss.storage.AuthorizationManagerImpl;
import nl.rendalio.bliss.storage.DealerThemeManagerImpl;
import nl.rendalio.bliss.storage.FileManagerImpl;
import nl.rendalio.bliss.storage.OnboardingManagerImpl;
import nl.rendalio.bliss.storage.PrefManagerImpl;
import nl.rendalio.bliss.storage.TrackingManagerImpl;
import nl.rendalio.bliss.storage.TranslationManager;
import nl.rendalio.bluetooth.connection.ConnectionManager;
import nl.rendalio.bluetooth.scan.ScanManager;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Outer holder with no state and a private constructor; the only way in is builder(), and every
 * component type lives below as a private nested class.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call starts an independent graph: two components built from two builders would each hold
   * their own PrefManagerImpl, Retrofit, repositories and so on, since the caching lives inside
   * each SingletonCImpl.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules whose instances the singleton component needs. Only the application
   * context module has no default; the Bluetooth and REST modules are created in build() when not
   * supplied, and the two deprecated setters accept a module only to check it for null.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional; when left null, build() creates a default BluetoothModule.
     */
    private BluetoothModule bluetoothModule;

    /**
     * Optional in the same way; build() falls back to a new RestModule.
     */
    private RestModule restModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here rather than at build(); calling the setter again simply replaces the earlier module.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder bluetoothModule(BluetoothModule bluetoothModule) {
      this.bluetoothModule = Preconditions.checkNotNull(bluetoothModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder interactorModule(InteractorModule interactorModule) {
      // The argument is checked for null and then dropped, so passing a module here changes
      // nothing in the built graph.
      Preconditions.checkNotNull(interactorModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called; this is the one mandatory input, as every provider that needs a Context reads it
      // from this module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Defaults are filled in only when the caller gave none, so a caller-supplied module wins
      // over a fresh instance.
      if (bluetoothModule == null) {
        this.bluetoothModule = new BluetoothModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      // The constructor only wires providers; no preference store, HTTP client or repository is
      // created until something first asks for it.
      return new SingletonCImpl(applicationContextModule, bluetoothModule, restModule);
    }
  }

  /**
   * Builds the activity-retained scope under a given singleton; the SavedStateHandleHolder must be
   * supplied before build(), otherwise build() throws IllegalStateException.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Set by savedStateHandleHolder(...) and checked in build(); stays null until then.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds an activity scope that shares the singleton and activity-retained components of the
   * builder's creator, so all activities under one retained component see the same retained
   * lifecycle object.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Fails with IllegalStateException when activity(...) was not called first; a null activity
      // is rejected earlier by the setter with NullPointerException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment scope under an existing activity scope; the three ancestors are fixed at
   * construction and only the fragment is set later.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the scope for a view attached to a fragment, threading all four ancestors through so
   * the new component can reach any of them.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the scope for a view attached directly to an activity, with no fragment in its
   * ancestry.
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one ViewModel scope. It needs both a SavedStateHandle and a ViewModelLifecycle; build()
   * checks the handle first, so when both are missing the error names SavedStateHandle.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Both this field and viewModelLifecycle stay null until their setters run, and build()
     * rejects either being null.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service scope, which hangs directly off the singleton and skips the activity chain.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required; build() throws IllegalStateException if service(...) was never called.
     */
    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Scope for a view inside a fragment; it keeps its ancestors but exposes no bindings of its own.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ActivityCImpl activityCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference set by a field initializer, which runs before the constructor body, so the
     * component can hand itself to builders and providers in the same way as the other scopes.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.fragmentCImpl = fragmentCImpl;
      this.activityCImpl = activityCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }
  }

  /**
   * Fragment scope; it adds no bindings of its own and forwards ViewModel factory requests to its
   * activity.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the parent activity, so a fragment's ViewModels are built from the same key
      // set and the same activity-retained component as the activity's own; a new factory object
      // is still made on every call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a new builder bound to this fragment, so each view gets its own
      // ViewWithFragmentCImpl.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Scope for a view attached to an activity; like the fragment-view scope it only carries its
   * ancestors.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityCImpl activityCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityCImpl = activityCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }
  }

  /**
   * Scope for building ViewModels. It keeps the SavedStateHandle it was built with, owns one
   * provider per injectable ViewModel type, and has private helper methods that construct
   * interactors on demand from singleton-scoped repositories and managers.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    /**
     * Read by the providers at get() time and passed to every ViewModel here whose constructor
     * takes a handle; the builder supplies exactly one handle per build().
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * One provider field per ViewModel type, 31 in all, assigned in initialize(); none is wrapped
     * in DoubleCheck, so each get() constructs a new ViewModel.
     */
    private Provider<AdvancedSettingsScreenViewModel> advancedSettingsScreenViewModelProvider;

    private Provider<BlindFirmwareUpdateViewModel> blindFirmwareUpdateViewModelProvider;

    private Provider<BlindNameAndRoomViewModel> blindNameAndRoomViewModelProvider;

    private Provider<BlindNameSettingsViewModel> blindNameSettingsViewModelProvider;

    private Provider<BlindPreviewViewModel> blindPreviewViewModelProvider;

    private Provider<BlindSettingsViewModel> blindSettingsViewModelProvider;

    private Provider<BlindTypeSelectionGen1ViewModel> blindTypeSelectionGen1ViewModelProvider;

    private Provider<ConnectViewModel> connectViewModelProvider;

    private Provider<DealerViewModel> dealerViewModelProvider;

    private Provider<EditSceneViewModel> editSceneViewModelProvider;

    private Provider<EditTimerViewModel> editTimerViewModelProvider;

    private Provider<ForgotViewModel> forgotViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LimitAdjustmentViewModel> limitAdjustmentViewModelProvider;

    private Provider<LimitViewModel> limitViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MultiConnectViewModel> multiConnectViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<RemoteScreenViewModel> remoteScreenViewModelProvider;

    private Provider<RemoteViewModel> remoteViewModelProvider;

    private Provider<RoomOrderViewModel> roomOrderViewModelProvider;

    private Provider<RoomScenesViewModel> roomScenesViewModelProvider;

    private Provider<RoomViewModel> roomViewModelProvider;

    private Provider<RoomsFirmwareUpdateViewModel> roomsFirmwareUpdateViewModelProvider;

    private Provider<ScanContinuousViewModelBliss> scanContinuousViewModelBlissProvider;

    private Provider<SceneSetupViewModel> sceneSetupViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SignUpViewModel> signUpViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<SynchronizeRoomViewModel> synchronizeRoomViewModelProvider;

    private Provider<TiltViewModel> tiltViewModelProvider;

    /**
     * The handle is kept as a field because the providers created in initialize() do not capture
     * it; they read viewModelCImpl.savedStateHandle only when get() runs.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each interactor helper returns a new object on every call, while the repositories and
     * managers it receives come from singleton DoubleCheck providers and are therefore shared; two
     * calls give two DeleteBlindInteractor objects holding the same HomeRepository.
     */
    private DeleteBlindInteractor deleteBlindInteractor() {
      return new DeleteBlindInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private SetBlindNotSyncronizedInteractor setBlindNotSyncronizedInteractor() {
      // Combines three shared singletons: the home repository, the preference manager and the
      // single Gson instance, which is also the one wrapped by the Retrofit converter factory.
      return new SetBlindNotSyncronizedInteractor(singletonCImpl.bindHomeRepositoryProvider.get(), singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.provideGsonProvider.get());
    }

    private UpdateFirmwareVersionInteractor updateFirmwareVersionInteractor() {
      return new UpdateFirmwareVersionInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    /**
     * Built from preferences and Gson only, with no repository; it is nested inside both
     * getRoomsInteractor() and getHomeInteractor(), and each of those calls creates its own copy.
     */
    private GetRoomSortIndexesInteractor getRoomSortIndexesInteractor() {
      return new GetRoomSortIndexesInteractor(singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.provideGsonProvider.get());
    }

    /**
     * Composes two levels: one call here also builds a fresh GetRoomSortIndexesInteractor, so
     * asking for rooms costs two new objects backed by the shared home repository, preference
     * manager and Gson.
     */
    private GetRoomsInteractor getRoomsInteractor() {
      return new GetRoomsInteractor(singletonCImpl.bindHomeRepositoryProvider.get(), getRoomSortIndexesInteractor());
    }

    private CreateRoomInteractor createRoomInteractor() {
      return new CreateRoomInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private AddBlindInteractor addBlindInteractor() {
      return new AddBlindInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private UpdateBlindInteractor updateBlindInteractor() {
      return new UpdateBlindInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private GetExistingBlindInteractor getExistingBlindInteractor() {
      return new GetExistingBlindInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private GetDealerInfoInteractor getDealerInfoInteractor() {
      // Needs four singletons at once: dealer repository, preference manager, dealer theme manager
      // and user repository; resolving them may trigger first-time creation of the whole REST
      // chain if nothing has used the Api yet.
      return new GetDealerInfoInteractor(singletonCImpl.bindDealerRepositoryProvider.get(), singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.bindDealerThemeManagerProvider.get(), singletonCImpl.bindUserRepositoryProvider.get());
    }

    private LoginInteractor loginInteractor() {
      // Login draws on the user repository, preferences and dealer theme manager;
      // getUserInteractor() takes the same three inputs, so both interactors hold the same three
      // objects.
      return new LoginInteractor(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.bindDealerThemeManagerProvider.get());
    }

    private SaveSceneInteractor saveSceneInteractor() {
      return new SaveSceneInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private DeleteSceneInteractor deleteSceneInteractor() {
      return new DeleteSceneInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private GetSceneInteractor getSceneInteractor() {
      return new GetSceneInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private UpdateTimerInteractor updateTimerInteractor() {
      return new UpdateTimerInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private GetRoomInteractor getRoomInteractor() {
      return new GetRoomInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private AddTimerInteractor addTimerInteractor() {
      return new AddTimerInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private DeleteTimerInteractor deleteTimerInteractor() {
      return new DeleteTimerInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private ForgotPasswordInteractor forgotPasswordInteractor() {
      // The auth manager here is the AuthorizationManagerImpl cached in the singleton, the same
      // object the HTTP client, token authenticator and BaseActivity receive.
      return new ForgotPasswordInteractor(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindAuthManagerProvider.get(), singletonCImpl.bindPrefManagerProvider.get());
    }

    private GetLastLoggedEmailInteractor getLastLoggedEmailInteractor() {
      return new GetLastLoggedEmailInteractor(singletonCImpl.bindPrefManagerProvider.get());
    }

    private GetHomeInteractor getHomeInteractor() {
      // Like getRoomsInteractor(), this builds its own GetRoomSortIndexesInteractor rather than
      // sharing one, so HomeViewModel and RoomViewModel each hold independent sort-index helpers.
      return new GetHomeInteractor(singletonCImpl.bindHomeRepositoryProvider.get(), getRoomSortIndexesInteractor());
    }

    private GetDealerThemeInteractor getDealerThemeInteractor() {
      return new GetDealerThemeInteractor(singletonCImpl.bindDealerThemeManagerProvider.get());
    }

    private SetPendingBlindsNotSyncedInteractor setPendingBlindsNotSyncedInteractor() {
      return new SetPendingBlindsNotSyncedInteractor(singletonCImpl.bindHomeRepositoryProvider.get(), singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.provideGsonProvider.get());
    }

    private GetBlindInteractor getBlindInteractor() {
      return new GetBlindInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    /**
     * getUserInteractor() and deleteUserInteractor() both take the cached dealer theme manager, so
     * both work on the one DealerThemeManagerImpl object.
     */
    private GetUserInteractor getUserInteractor() {
      return new GetUserInteractor(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.bindDealerThemeManagerProvider.get());
    }

    private DeleteUserInteractor deleteUserInteractor() {
      return new DeleteUserInteractor(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindDealerThemeManagerProvider.get());
    }

    /**
     * Reordering rooms needs only the preference manager and Gson, the same two cached objects
     * GetRoomSortIndexesInteractor is given.
     */
    private ReorderRoomsInteractor reorderRoomsInteractor() {
      return new ReorderRoomsInteractor(singletonCImpl.bindPrefManagerProvider.get(), singletonCImpl.provideGsonProvider.get());
    }

    private UpdateRoomInteractor updateRoomInteractor() {
      return new UpdateRoomInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private CreateSceneInteractor createSceneInteractor() {
      return new CreateSceneInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private GetSceneImagesInteractor getSceneImagesInteractor() {
      return new GetSceneImagesInteractor(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private CreateUserInteractor createUserInteractor() {
      return new CreateUserInteractor(singletonCImpl.bindUserRepositoryProvider.get(), singletonCImpl.bindPrefManagerProvider.get());
    }

    /**
     * This and synchronizeBlindTimer() are the two timer-synchronisation helpers used by
     * SynchronizeRoomViewModel; each call builds a new one around the shared home repository.
     */
    private GetRoomSynchronizeData getRoomSynchronizeData() {
      return new GetRoomSynchronizeData(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    private SynchronizeBlindTimer synchronizeBlindTimer() {
      return new SynchronizeBlindTimer(singletonCImpl.bindHomeRepositoryProvider.get());
    }

    /**
     * Each provider gets its own id from 0 to 30; the id is the only thing that selects which
     * constructor SwitchingProvider.get() runs, so every id assigned here needs a matching case
     * below and no two fields may share one.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.advancedSettingsScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.blindFirmwareUpdateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.blindNameAndRoomViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.blindNameSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.blindPreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.blindSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.blindTypeSelectionGen1ViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.connectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.dealerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.editSceneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.editTimerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.forgotViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.limitAdjustmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.limitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.multiConnectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.remoteScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.remoteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.roomOrderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.roomScenesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.roomViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.roomsFirmwareUpdateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.scanContinuousViewModelBlissProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.sceneSetupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.signUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.synchronizeRoomViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      // Id 30 is the last; getHiltViewModelMap sizes its builder for 31 entries, ids 0 through 30.
      this.tiltViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);


    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each ViewModel's fully qualified class name to its provider. The raw Provider casts
      // let typed providers such as Provider<HomeViewModel> sit in one Map<String,
      // Provider<ViewModel>>. Guava's builder rejects duplicate keys when build() runs, so two
      // entries with the same class name would throw IllegalArgumentException instead of silently
      // overwriting. A new map is built on every call.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(31).put("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdvancedSettingsScreenViewModel", ((Provider) advancedSettingsScreenViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateViewModel", ((Provider) blindFirmwareUpdateViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomViewModel", ((Provider) blindNameAndRoomViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindNameSettingsViewModel", ((Provider) blindNameSettingsViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewViewModel", ((Provider) blindPreviewViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsViewModel", ((Provider) blindSettingsViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1ViewModel", ((Provider) blindTypeSelectionGen1ViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.main.ConnectViewModel", ((Provider) connectViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.profile.DealerViewModel", ((Provider) dealerViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.EditSceneViewModel", ((Provider) editSceneViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.timers.EditTimerViewModel", ((Provider) editTimerViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.onboarding.ForgotViewModel", ((Provider) forgotViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.main.HomeViewModel", ((Provider) homeViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentViewModel", ((Provider) limitAdjustmentViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.LimitViewModel", ((Provider) limitViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.onboarding.LoginViewModel", ((Provider) loginViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel", ((Provider) multiConnectViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.profile.ProfileViewModel", ((Provider) profileViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.RemoteScreenViewModel", ((Provider) remoteScreenViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewModel", ((Provider) remoteViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderViewModel", ((Provider) roomOrderViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesViewModel", ((Provider) roomScenesViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.RoomViewModel", ((Provider) roomViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateViewModel", ((Provider) roomsFirmwareUpdateViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss", ((Provider) scanContinuousViewModelBlissProvider)).put("nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel", ((Provider) sceneSetupViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.compose.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.onboarding.SignUpViewModel", ((Provider) signUpViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.main.SplashViewModel", ((Provider) splashViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomViewModel", ((Provider) synchronizeRoomViewModelProvider)).put("nl.rendalio.bliss.presentation.ui.settings.blinds.TiltViewModel", ((Provider) tiltViewModelProvider)).build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Empty, since no ViewModel here is built through an assisted factory; every entry is in the
      // plain map above.
      return ImmutableMap.<String, Object>of();
    }

    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Selects the switch case; its meaning is local to this class, so id 12 here means
       * HomeViewModel while id 12 in the singleton's SwitchingProvider means TrackingManagerImpl.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.AdvancedSettingsScreenViewModel 
          // Traced example: a request for AdvancedSettingsScreenViewModel reaches get() with id 0
          // and builds it from this component's SavedStateHandle, the cached ConnectionManager, a
          // new DeleteBlindInteractor, a new SetBlindNotSyncronizedInteractor and the cached
          // TrackingManager; the unchecked cast to T holds because the provider field given id 0
          // is typed for that class.
          return (T) new AdvancedSettingsScreenViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.deleteBlindInteractor(), viewModelCImpl.setBlindNotSyncronizedInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 1: // nl.rendalio.bliss.presentation.ui.firmwareupdate.BlindFirmwareUpdateViewModel 
          return (T) new BlindFirmwareUpdateViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.setBlindNotSyncronizedInteractor(), viewModelCImpl.updateFirmwareVersionInteractor(), singletonCImpl.bindFileManagerProvider.get(), singletonCImpl.bindTrackingManagerProvider.get());

          case 2: // nl.rendalio.bliss.presentation.ui.setup.gen2.BlindNameAndRoomViewModel 
          // Worked count: one BlindNameAndRoomViewModel triggers seven new interactor objects, the
          // six interactor arguments plus the GetRoomSortIndexesInteractor made inside
          // getRoomsInteractor(), all sharing one HomeRepository instance.
          return (T) new BlindNameAndRoomViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.setBlindNotSyncronizedInteractor(), viewModelCImpl.getRoomsInteractor(), viewModelCImpl.createRoomInteractor(), viewModelCImpl.addBlindInteractor(), viewModelCImpl.updateBlindInteractor(), viewModelCImpl.getExistingBlindInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 3: // nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindNameSettingsViewModel 
          return (T) new BlindNameSettingsViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.getRoomsInteractor(), viewModelCImpl.updateBlindInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 4: // nl.rendalio.bliss.presentation.ui.setup.gen2.BlindPreviewViewModel 
          // BlindPreviewViewModel here and BlindTypeSelectionGen1ViewModel at id 6 need only the
          // handle and tracking manager, so building them creates no interactor.
          return (T) new BlindPreviewViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindTrackingManagerProvider.get());

          case 5: // nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.BlindSettingsViewModel 
          return (T) new BlindSettingsViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.updateBlindInteractor());

          case 6: // nl.rendalio.bliss.presentation.ui.setup.gen2.BlindTypeSelectionGen1ViewModel 
          return (T) new BlindTypeSelectionGen1ViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.bindTrackingManagerProvider.get());

          case 7: // nl.rendalio.bliss.presentation.ui.main.ConnectViewModel 
          // ConnectViewModel, like BlindSettingsViewModel at id 5 and RoomScenesViewModel at id
          // 21, takes no tracking manager; it gets the cached ConnectionManager and a new
          // SetBlindNotSyncronizedInteractor.
          return (T) new ConnectViewModel(singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.setBlindNotSyncronizedInteractor());

          case 8: // nl.rendalio.bliss.presentation.ui.profile.DealerViewModel 
          return (T) new DealerViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.getDealerInfoInteractor(), singletonCImpl.bindPrefManagerProvider.get());

          case 9: // nl.rendalio.bliss.presentation.ui.settings.EditSceneViewModel 
          return (T) new EditSceneViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.loginInteractor(), viewModelCImpl.saveSceneInteractor(), viewModelCImpl.deleteSceneInteractor(), viewModelCImpl.getSceneInteractor(), viewModelCImpl.updateTimerInteractor());

          case 10: // nl.rendalio.bliss.presentation.ui.settings.timers.EditTimerViewModel 
          return (T) new EditTimerViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.getRoomInteractor(), viewModelCImpl.addTimerInteractor(), viewModelCImpl.updateTimerInteractor(), viewModelCImpl.deleteTimerInteractor());

          case 11: // nl.rendalio.bliss.presentation.ui.onboarding.ForgotViewModel 
          return (T) new ForgotViewModel(viewModelCImpl.forgotPasswordInteractor(), viewModelCImpl.getLastLoggedEmailInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 12: // nl.rendalio.bliss.presentation.ui.main.HomeViewModel 
          // HomeViewModel takes a CheckIfAvailableFirmwareUpdateInteractor created with new and no
          // arguments, so that one depends on no shared object; the other interactors come from
          // the helper methods and hold the shared repositories.
          return (T) new HomeViewModel(singletonCImpl.provideScanManagerProvider.get(), viewModelCImpl.getHomeInteractor(), viewModelCImpl.getDealerThemeInteractor(), singletonCImpl.bindOnboardingManagerProvider.get(), viewModelCImpl.setPendingBlindsNotSyncedInteractor(), viewModelCImpl.updateFirmwareVersionInteractor(), new CheckIfAvailableFirmwareUpdateInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 13: // nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.LimitAdjustmentViewModel 
          return (T) new LimitAdjustmentViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.setBlindNotSyncronizedInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 14: // nl.rendalio.bliss.presentation.ui.settings.blinds.LimitViewModel 
          // LimitViewModel, RemoteViewModel at id 19 and TiltViewModel at id 30 take both
          // Bluetooth managers plus a new GetBlindInteractor, whereas ids 13 and 18 take the
          // SavedStateHandle and only the ConnectionManager.
          return (T) new LimitViewModel(singletonCImpl.bindTrackingManagerProvider.get(), singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.getBlindInteractor(), viewModelCImpl.updateBlindInteractor(), viewModelCImpl.setBlindNotSyncronizedInteractor());

          case 15: // nl.rendalio.bliss.presentation.ui.onboarding.LoginViewModel 
          return (T) new LoginViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.loginInteractor(), singletonCImpl.bindPrefManagerProvider.get());

          case 16: // nl.rendalio.bliss.presentation.ui.control.MultiConnectViewModel 
          // MultiConnectViewModel is built in two steps: its factory's newInstance runs the
          // constructor with seven arguments, then injectMultiConnectViewModel sets the onboarding
          // manager on the finished object, so that manager is not yet set while the constructor
          // runs. It is also the only ViewModel here given the HomeRepository directly instead of
          // only through interactors.
          return (T) viewModelCImpl.injectMultiConnectViewModel(MultiConnectViewModel_Factory.newInstance(singletonCImpl.bindTrackingManagerProvider.get(), singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.getRoomsInteractor(), viewModelCImpl.updateBlindInteractor(), singletonCImpl.bindHomeRepositoryProvider.get(), viewModelCImpl.setBlindNotSyncronizedInteractor()));

          case 17: // nl.rendalio.bliss.presentation.ui.profile.ProfileViewModel 
          // ProfileViewModel's logout interactor comes from the singleton's helper rather than
          // this component's, but it is still a new LogoutInteractor per call; the translation
          // manager passed here is the cached one.
          return (T) new ProfileViewModel(singletonCImpl.bindPrefManagerProvider.get(), viewModelCImpl.getUserInteractor(), singletonCImpl.logoutInteractor(), viewModelCImpl.forgotPasswordInteractor(), singletonCImpl.bindTrackingManagerProvider.get(), singletonCImpl.bindTranslationManagerProvider.get(), viewModelCImpl.deleteUserInteractor());

          case 18: // nl.rendalio.bliss.presentation.ui.settings.blinds.gen2.RemoteScreenViewModel 
          return (T) new RemoteScreenViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.setBlindNotSyncronizedInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 19: // nl.rendalio.bliss.presentation.ui.settings.blinds.RemoteViewModel 
          return (T) new RemoteViewModel(singletonCImpl.bindTrackingManagerProvider.get(), singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.getBlindInteractor(), viewModelCImpl.setBlindNotSyncronizedInteractor());

          case 20: // nl.rendalio.bliss.presentation.ui.settings.compose.RoomOrderViewModel 
          // RoomOrderViewModel here and RoomsFirmwareUpdateViewModel at id 23 receive Gson
          // directly along with the handle; it is the same cached Gson instance the network
          // converter uses.
          return (T) new RoomOrderViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGsonProvider.get(), viewModelCImpl.reorderRoomsInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 21: // nl.rendalio.bliss.presentation.ui.settings.compose.RoomScenesViewModel 
          return (T) new RoomScenesViewModel(viewModelCImpl.getRoomInteractor());

          case 22: // nl.rendalio.bliss.presentation.ui.settings.RoomViewModel 
          // RoomViewModel needs six interactors and the tracking manager; the GetHomeInteractor
          // among them brings its own GetRoomSortIndexesInteractor, so seven interactor objects
          // are built for it.
          return (T) new RoomViewModel(viewModelCImpl.getHomeInteractor(), viewModelCImpl.getRoomInteractor(), viewModelCImpl.updateRoomInteractor(), viewModelCImpl.getBlindInteractor(), viewModelCImpl.updateBlindInteractor(), viewModelCImpl.createRoomInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 23: // nl.rendalio.bliss.presentation.ui.firmwareupdate.RoomsFirmwareUpdateViewModel 
          return (T) new RoomsFirmwareUpdateViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideGsonProvider.get(), singletonCImpl.bindTrackingManagerProvider.get());

          case 24: // nl.rendalio.bliss.presentation.ui.setup.gen2.ScanContinuousViewModelBliss 
          return (T) new ScanContinuousViewModelBliss(singletonCImpl.bindTrackingManagerProvider.get(), singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.getRoomsInteractor());

          case 25: // nl.rendalio.bliss.presentation.ui.scenes.SceneSetupViewModel 
          return (T) new SceneSetupViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.createSceneInteractor(), viewModelCImpl.saveSceneInteractor(), viewModelCImpl.getSceneImagesInteractor());

          case 26: // nl.rendalio.bliss.presentation.ui.settings.compose.SettingsViewModel 
          // SettingsViewModel gets its own no-argument CheckIfAvailableFirmwareUpdateInteractor,
          // separate from the one any HomeViewModel holds.
          return (T) new SettingsViewModel(viewModelCImpl.getRoomsInteractor(), new CheckIfAvailableFirmwareUpdateInteractor(), singletonCImpl.provideGsonProvider.get(), singletonCImpl.bindTrackingManagerProvider.get());

          case 27: // nl.rendalio.bliss.presentation.ui.onboarding.SignUpViewModel 
          return (T) new SignUpViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.createUserInteractor(), singletonCImpl.bindOnboardingManagerProvider.get());

          case 28: // nl.rendalio.bliss.presentation.ui.main.SplashViewModel 
          // SplashViewModel gets both a LoginInteractor and a GetUserInteractor, which are
          // separate objects but hold the same user repository, preference manager and dealer
          // theme manager.
          return (T) new SplashViewModel(singletonCImpl.bindTrackingManagerProvider.get(), viewModelCImpl.loginInteractor(), singletonCImpl.bindPrefManagerProvider.get(), viewModelCImpl.getUserInteractor());

          case 29: // nl.rendalio.bliss.presentation.ui.timersynchronization.SynchronizeRoomViewModel 
          // Combines both Bluetooth managers with the two new synchronisation helpers and a new
          // SetBlindNotSyncronizedInteractor.
          return (T) new SynchronizeRoomViewModel(singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.getRoomSynchronizeData(), viewModelCImpl.synchronizeBlindTimer(), viewModelCImpl.setBlindNotSyncronizedInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          case 30: // nl.rendalio.bliss.presentation.ui.settings.blinds.TiltViewModel 
          return (T) new TiltViewModel(singletonCImpl.provideScanManagerProvider.get(), singletonCImpl.provideConnectionManagerProvider.get(), viewModelCImpl.getBlindInteractor(), viewModelCImpl.updateBlindInteractor(), viewModelCImpl.setBlindNotSyncronizedInteractor(), singletonCImpl.bindTrackingManagerProvider.get());

          // Reached only if a provider was created with an id outside 0 to 30; the AssertionError
          // carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Field injection after construction: sets the onboarding manager from the singleton's cached
     * OnboardingManagerImpl and returns the same instance so the call can sit inside the return in
     * the switch.
     */
    private MultiConnectViewModel injectMultiConnectViewModel(MultiConnectViewModel instance) {
      MultiConnectViewModel_MembersInjector.injectOnboardingManager(instance, singletonCImpl.bindOnboardingManagerProvider.get());
      return instance;
    }
  }

  /**
   * Activity scope. It hands out fragment, view and ViewModel builders that carry this activity's
   * ancestry, supplies the ViewModel key set, and fills BaseActivity's injected fields.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * A new GetAppConfigInteractor per activity injection, backed by the cached
     * RestAppConfigRepository, which in turn pulls in the REST chain on first use.
     */
    private GetAppConfigInteractor getAppConfigInteractor() {
      return new GetAppConfigInteractor(singletonCImpl.bindAppConfigRepositoryProvider.get());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call bundles the current key set with a new ViewModelCBuilder bound to this
      // activity's retained component; that builder is what produces a ViewModelCImpl, and through
      // it the providers behind getHiltViewModelMap.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Lists the keys of the 31 ViewModels this activity may create through Hilt, one per entry
      // in getHiltViewModelMap; a class whose key is absent here is not looked up in the map even
      // though its provider exists. ImmutableSet.of drops duplicates rather than failing.
      return ImmutableSet.<String>of(AdvancedSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BlindFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BlindNameAndRoomViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BlindNameSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BlindPreviewViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BlindSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BlindTypeSelectionGen1ViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConnectViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DealerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditSceneViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditTimerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForgotViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LimitAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LimitViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MultiConnectViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RemoteScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RemoteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RoomOrderViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RoomScenesViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RoomViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RoomsFirmwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ScanContinuousViewModelBliss_HiltModules_KeyModule_ProvideFactory.provide(), SceneSetupViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SignUpViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SynchronizeRoomViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TiltViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns the same kind of builder the factory above receives, bound to the same singleton
      // and retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment and view builders both capture this activity, so every fragment or view component
      // it creates reaches the same singleton and retained scope.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      // Entry point for activities deriving from BaseActivity; it forwards to injectBaseActivity2,
      // which sets the fields and returns the instance.
      injectBaseActivity2(baseActivity);
    }

    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      // Fields are set in this order: preferences, translation manager, auth manager and app
      // config manager, all cached singletons, then a new GetAppConfigInteractor. Any cached one
      // may be created here for the first time; each of the three managers after the first
      // resolves the cached PrefManager, already present once the first setter has run.
      BaseActivity_MembersInjector.injectPrefMan(instance, singletonCImpl.bindPrefManagerProvider.get());
      BaseActivity_MembersInjector.injectTranslationManager(instance, singletonCImpl.bindTranslationManagerProvider.get());
      BaseActivity_MembersInjector.injectAuthManager(instance, singletonCImpl.bindAuthManagerProvider.get());
      BaseActivity_MembersInjector.injectAppConfigManager(instance, singletonCImpl.bindAppConfigsManagerProvider.get());
      BaseActivity_MembersInjector.injectGetAppConfigInteractor(instance, getAppConfigInteractor());
      return instance;
    }
  }

  /**
   * Activity-retained scope; it owns one ActivityRetainedLifecycle and creates activity components
   * beneath it.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wrapped in DoubleCheck, so the lifecycle object is created on the first
      // getActivityRetainedLifecycle() call and the same one is returned afterwards; each retained
      // component gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity builder created here points back at this retained component, which is how
      // activities under it share its lifecycle object.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case dispatcher for this scope; id 0 is the only value assigned in initialize().
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to Hilt's lifecycle module factory; the DoubleCheck in initialize(), not
          // this call, is what keeps the result unique per component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service scope; it holds the singleton only and adds no bindings.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root scope holding every app-wide object. Each interface-typed binding is paired with an
   * implementation provider: the implementation provider is a plain SwitchingProvider that would
   * build a new object per get(), and the bind... provider wraps it in DoubleCheck so that
   * consumers, which all go through the bind... fields, share one instance.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Kept for the providers that call module methods; RestModule serves the HTTP client, Gson,
     * converter, Retrofit and Api bindings and the base URL string.
     */
    private final RestModule restModule;

    private final ApplicationContextModule applicationContextModule;

    /**
     * Used only by the ConnectionManager and ScanManager cases.
     */
    private final BluetoothModule bluetoothModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<PrefManagerImpl> prefManagerImplProvider;

    /**
     * Consumers use this field, never prefManagerImplProvider, so the preference manager is
     * created once per singleton.
     */
    private Provider<PrefManager> bindPrefManagerProvider;

    private Provider<TranslationManager> translationManagerProvider;

    private Provider<ITranslationManager> bindTranslationManagerProvider;

    private Provider<AppConfigManagerImpl> appConfigManagerImplProvider;

    private Provider<AppConfigManager> bindAppConfigsManagerProvider;

    private Provider<AuthorizationManagerImpl> authorizationManagerImplProvider;

    private Provider<AuthManager> bindAuthManagerProvider;

    /**
     * The REST chain fields, from the HTTP client to the Api, have no separate implementation
     * provider; each is a DoubleCheck placed straight over a SwitchingProvider in initialize().
     */
    private Provider<OkHttpClient> provideHttpClientProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<Converter.Factory> provideGsonConverterProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<Api> provideApiProvider;

    private Provider<RestAppConfigRepository> restAppConfigRepositoryProvider;

    private Provider<AppConfigRepository> bindAppConfigRepositoryProvider;

    private Provider<ConnectionManager> provideConnectionManagerProvider;

    private Provider<RestHomeRepository> restHomeRepositoryProvider;

    private Provider<HomeRepository> bindHomeRepositoryProvider;

    private Provider<TrackingManagerImpl> trackingManagerImplProvider;

    private Provider<TrackingManager> bindTrackingManagerProvider;

    private Provider<ScanManager> provideScanManagerProvider;

    private Provider<FileManagerImpl> fileManagerImplProvider;

    private Provider<FileManager> bindFileManagerProvider;

    private Provider<RestDealerRepository> restDealerRepositoryProvider;

    private Provider<DealerRepository> bindDealerRepositoryProvider;

    private Provider<DealerThemeManagerImpl> dealerThemeManagerImplProvider;

    private Provider<DealerThemeManager> bindDealerThemeManagerProvider;

    private Provider<RestUserRepository> restUserRepositoryProvider;

    private Provider<UserRepository> bindUserRepositoryProvider;

    private Provider<OnboardingManagerImpl> onboardingManagerImplProvider;

    private Provider<OnboardingManager> bindOnboardingManagerProvider;

    /**
     * Stores the three modules, then initialize() creates every provider; no provider is invoked
     * during construction.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        BluetoothModule bluetoothModuleParam, RestModule restModuleParam) {
      this.restModule = restModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.bluetoothModule = bluetoothModuleParam;
      initialize(applicationContextModuleParam, bluetoothModuleParam, restModuleParam);

    }

    /**
     * A new AppInitializerImpl per call, created by its factory and then given the cached
     * translation manager through field injection.
     */
    private AppInitializerImpl appInitializerImpl() {
      return injectAppInitializerImpl(AppInitializerImpl_Factory.newInstance());
    }

    /**
     * New per call; it shares the cached auth and preference managers, so every LogoutInteractor
     * works on the same two manager objects.
     */
    private LogoutInteractor logoutInteractor() {
      return new LogoutInteractor(bindAuthManagerProvider.get(), bindPrefManagerProvider.get());
    }

    private TokenAuthenticator tokenAuthenticator() {
      // Receives the cached auth manager, the base URL string from RestModule and its own
      // LogoutInteractor; it is called while the HTTP client is first built, and the cached client
      // keeps that one authenticator.
      return new TokenAuthenticator(bindAuthManagerProvider.get(), RestModule_ProvideBaseUrlStringFactory.provideBaseUrlString(restModule), logoutInteractor());
    }

    /**
     * Builds a new TranslationManager from the application Context and the cached preference
     * manager. Two paths call it: the singleton provider id 0, whose result is cached as
     * bindTranslationManagerProvider, and the OkHttpClient case, which calls this method directly
     * and so holds a different TranslationManager object from the one activities and
     * AppInitializerImpl receive.
     */
    private TranslationManager translationManager() {
      return new TranslationManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), bindPrefManagerProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final BluetoothModule bluetoothModuleParam, final RestModule restModuleParam) {
      // Ids do not follow assignment order: PrefManagerImpl is id 1 but assigned first,
      // TranslationManager id 0 second. The order is harmless because providers look up other
      // providers through singletonCImpl only when get() runs, after every field here is set.
      this.prefManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 1);
      this.bindPrefManagerProvider = DoubleCheck.provider((Provider) prefManagerImplProvider);
      this.translationManagerProvider = new SwitchingProvider<>(singletonCImpl, 0);
      this.bindTranslationManagerProvider = DoubleCheck.provider((Provider) translationManagerProvider);
      this.appConfigManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 2);
      this.bindAppConfigsManagerProvider = DoubleCheck.provider((Provider) appConfigManagerImplProvider);
      this.authorizationManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 3);
      this.bindAuthManagerProvider = DoubleCheck.provider((Provider) authorizationManagerImplProvider);
      // The first Api request resolves Retrofit, which resolves the client and then the converter,
      // and the converter resolves Gson; each result is then cached.
      this.provideHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.provideGsonConverterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.provideApiProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.restAppConfigRepositoryProvider = new SwitchingProvider<>(singletonCImpl, 4);
      this.bindAppConfigRepositoryProvider = DoubleCheck.provider((Provider) restAppConfigRepositoryProvider);
      // Bluetooth managers are cached too, so every ViewModel that takes a ConnectionManager or
      // ScanManager receives the same object.
      this.provideConnectionManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.restHomeRepositoryProvider = new SwitchingProvider<>(singletonCImpl, 11);
      this.bindHomeRepositoryProvider = DoubleCheck.provider((Provider) restHomeRepositoryProvider);
      this.trackingManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 12);
      this.bindTrackingManagerProvider = DoubleCheck.provider((Provider) trackingManagerImplProvider);
      this.provideScanManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      this.fileManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 14);
      this.bindFileManagerProvider = DoubleCheck.provider((Provider) fileManagerImplProvider);
      this.restDealerRepositoryProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.bindDealerRepositoryProvider = DoubleCheck.provider((Provider) restDealerRepositoryProvider);
      this.dealerThemeManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 16);
      this.bindDealerThemeManagerProvider = DoubleCheck.provider((Provider) dealerThemeManagerImplProvider);
      this.restUserRepositoryProvider = new SwitchingProvider<>(singletonCImpl, 17);
      this.bindUserRepositoryProvider = DoubleCheck.provider((Provider) restUserRepositoryProvider);
      this.onboardingManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 18);
      this.bindOnboardingManagerProvider = DoubleCheck.provider((Provider) onboardingManagerImplProvider);
    }

    @Override
    public void injectApp(App app) {
      // Fills the App's fields: a new AppInitializerImpl and the cached AppConfigManagerImpl, the
      // same object BaseActivity later receives.
      injectApp2(app);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Empty set: no binding contributes a value for the fragment context flag, leaving Hilt's
      // default in effect.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call starts a new retained scope under this singleton, which gives separate retained
      // components separate lifecycle objects while they share all singletons.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a builder that sees only this singleton, with no activity ancestry.
      return new ServiceCBuilder(singletonCImpl);
    }

    private AppInitializerImpl injectAppInitializerImpl(AppInitializerImpl instance) {
      // Only the translation manager is injected as a field; it is the cached instance, so
      // AppInitializerImpl and BaseActivity share it.
      AppInitializerImpl_MembersInjector.injectTranslationManager(instance, bindTranslationManagerProvider.get());
      return instance;
    }

    private App injectApp2(App instance) {
      // The initializer is set before the app config manager; resolving the initializer may create
      // the cached TranslationManager and, through it, the PrefManagerImpl.
      App_MembersInjector.injectInitializer(instance, appInitializerImpl());
      App_MembersInjector.injectAppConfigManager(instance, bindAppConfigsManagerProvider.get());
      return instance;
    }

    /**
     * Dispatcher for singleton-scope objects, ids 0 to 18. Each case only constructs; caching is
     * done by the DoubleCheck wrapping each provider, so calling get() here twice for the same id
     * would build two objects.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // nl.rendalio.bliss.storage.TranslationManager 
          // Routes through translationManager() so the same construction serves both this cached
          // binding and the OkHttpClient case.
          return (T) singletonCImpl.translationManager();

          case 1: // nl.rendalio.bliss.storage.PrefManagerImpl 
          // Root of most storage bindings: the app config, authorization, tracking, dealer theme,
          // onboarding and translation managers all take the cached PrefManager, so this case runs
          // on the first request for any of them.
          return (T) new PrefManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // nl.rendalio.bliss.storage.AppConfigManagerImpl 
          // AppConfigManagerImpl here and AuthorizationManagerImpl at id 3 each take only the
          // cached PrefManager, so requesting either forces PrefManagerImpl into existence first.
          return (T) new AppConfigManagerImpl(singletonCImpl.bindPrefManagerProvider.get());

          case 3: // nl.rendalio.bliss.storage.AuthorizationManagerImpl 
          return (T) new AuthorizationManagerImpl(singletonCImpl.bindPrefManagerProvider.get());

          case 4: // nl.rendalio.bliss.network.RestAppConfigRepository 
          // The REST repositories at ids 4, 11, 15 and 17 all take the same cached Api, so one
          // Retrofit instance and one OkHttpClient serve all of them.
          return (T) new RestAppConfigRepository(singletonCImpl.provideApiProvider.get());

          case 5: // nl.rendalio.bliss.network.Api 
          // Id 5 asks for Retrofit at id 6, which in turn needs the client at id 7 and the
          // converter at id 8; the first Api request therefore builds the whole chain.
          return (T) RestModule_ProvideApiFactory.provideApi(singletonCImpl.restModule, singletonCImpl.provideRetrofitProvider.get());

          case 6: // retrofit2.Retrofit 
          // Argument order fixes creation order on first use: the HTTP client is resolved before
          // the Gson converter, then the base URL string is read from RestModule; this case runs
          // once per singleton because of DoubleCheck.
          return (T) RestModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.restModule, singletonCImpl.provideHttpClientProvider.get(), singletonCImpl.provideGsonConverterProvider.get(), RestModule_ProvideBaseUrlStringFactory.provideBaseUrlString(singletonCImpl.restModule));

          case 7: // okhttp3.OkHttpClient 
          // Resolves the cached auth manager, then a new TokenAuthenticator with its own
          // LogoutInteractor, then a new TranslationManager not shared with
          // bindTranslationManagerProvider.
          return (T) RestModule_ProvideHttpClientFactory.provideHttpClient(singletonCImpl.restModule, singletonCImpl.bindAuthManagerProvider.get(), singletonCImpl.tokenAuthenticator(), singletonCImpl.translationManager());

          case 8: // retrofit2.Converter.Factory 
          // The converter wraps the cached Gson, so the converter and every interactor or
          // ViewModel that takes Gson share one object.
          return (T) RestModule_ProvideGsonConverterFactory.provideGsonConverter(singletonCImpl.restModule, singletonCImpl.provideGsonProvider.get());

          case 9: // com.google.gson.Gson 
          // Gson is assembled from the type factory and date deserializer that RestModule
          // supplies; both are fetched afresh here, but this case runs only once per singleton.
          return (T) RestModule_ProvideGsonFactory.provideGson(singletonCImpl.restModule, RestModule_ProvideTypeFactoryFactory.provideTypeFactory(singletonCImpl.restModule), RestModule_ProvideDateDeserializerFactory.provideDateDeserializer(singletonCImpl.restModule));

          case 10: // nl.rendalio.bluetooth.connection.ConnectionManager 
          // The ConnectionManager and ScanManager at id 13 both receive the application Context
          // from ApplicationContextModule, never an activity.
          return (T) BluetoothModule_ProvideConnectionManagerFactory.provideConnectionManager(singletonCImpl.bluetoothModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // nl.rendalio.bliss.network.RestHomeRepository 
          return (T) new RestHomeRepository(singletonCImpl.provideApiProvider.get());

          case 12: // nl.rendalio.bliss.storage.TrackingManagerImpl 
          // Tracking, file, dealer theme and onboarding managers at ids 12, 14, 16 and 18 all
          // receive the application Context; all but the file manager also take the cached
          // PrefManager.
          return (T) new TrackingManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindPrefManagerProvider.get());

          case 13: // nl.rendalio.bluetooth.scan.ScanManager 
          return (T) BluetoothModule_ProvideScanManagerFactory.provideScanManager(singletonCImpl.bluetoothModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // nl.rendalio.bliss.storage.FileManagerImpl 
          return (T) new FileManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // nl.rendalio.bliss.network.RestDealerRepository 
          return (T) new RestDealerRepository(singletonCImpl.provideApiProvider.get());

          case 16: // nl.rendalio.bliss.storage.DealerThemeManagerImpl 
          // The dealer theme manager takes Context, the cached Gson and the cached PrefManager; if
          // it is the first to need Gson, Gson is created here.
          return (T) new DealerThemeManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGsonProvider.get(), singletonCImpl.bindPrefManagerProvider.get());

          case 17: // nl.rendalio.bliss.network.RestUserRepository 
          // The user repository is the only REST repository that also takes the auth manager.
          return (T) new RestUserRepository(singletonCImpl.provideApiProvider.get(), singletonCImpl.bindAuthManagerProvider.get());

          case 18: // nl.rendalio.bliss.storage.OnboardingManagerImpl 
          return (T) new OnboardingManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindPrefManagerProvider.get());

          // Any id outside 0 to 18 ends here with an AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
