/*
 * Builds SceneSetupViewModel instances from four providers held in final fields: tracking, scene
 * creation, scene saving and scene images. Each get() pulls one value from every provider and
 * passes the four values to newInstance, which calls the SceneSetupViewModel constructor. The
 * static create() wraps four providers in a new factory, and newInstance can also be called
 * directly with dependencies that are already built.
 */
package nl.rendalio.bliss.presentation.ui.scenes;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.rendalio.bliss.domain.interactors.CreateSceneInteractor;
import nl.rendalio.bliss.domain.interactors.GetSceneImagesInteractor;
import nl.rendalio.bliss.domain.interactors.SaveSceneInteractor;
import nl.rendalio.bliss.domain.managers.TrackingManager;

public final class SceneSetupViewModel_Factory implements Factory<SceneSetupViewModel> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<CreateSceneInteractor> createSceneInteractorProvider;

  private final Provider<SaveSceneInteractor> saveSceneInteractorProvider;

  private final Provider<GetSceneImagesInteractor> getSceneImagesInteractorProvider;

  public SceneSetupViewModel_Factory(Provider<TrackingManager> trackingManagerProvider,
      Provider<CreateSceneInteractor> createSceneInteractorProvider,
      Provider<SaveSceneInteractor> saveSceneInteractorProvider,
      Provider<GetSceneImagesInteractor> getSceneImagesInteractorProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.createSceneInteractorProvider = createSceneInteractorProvider;
    this.saveSceneInteractorProvider = saveSceneInteractorProvider;
    this.getSceneImagesInteractorProvider = getSceneImagesInteractorProvider;
  }

  @Override
  public SceneSetupViewModel get() {
    // All four providers are read on every call, left to right in the order the constructor
    // expects, so every get() returns a new SceneSetupViewModel.
    return newInstance(trackingManagerProvider.get(), createSceneInteractorProvider.get(), saveSceneInteractorProvider.get(), getSceneImagesInteractorProvider.get());
  }

  public static SceneSetupViewModel_Factory create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<CreateSceneInteractor> createSceneInteractorProvider,
      Provider<SaveSceneInteractor> saveSceneInteractorProvider,
      Provider<GetSceneImagesInteractor> getSceneImagesInteractorProvider) {
    return new SceneSetupViewModel_Factory(trackingManagerProvider, createSceneInteractorProvider, saveSceneInteractorProvider, getSceneImagesInteractorProvider);
  }

  /**
   * Uses no providers. The parameter order (tracking, create, save, images) has to match the
   * SceneSetupViewModel constructor exactly, because the last three parameters are all interactors
   * and swapping two of them would not compile.
   */
  public static SceneSetupViewModel newInstance(TrackingManager trackingManager,
      CreateSceneInteractor createSceneInteractor, SaveSceneInteractor saveSceneInteractor,
      GetSceneImagesInteractor getSceneImagesInteractor) {
    return new SceneSetupViewModel(trackingManager, createSceneInteractor, saveSceneInteractor, getSceneImagesInteractor);
  }
}
