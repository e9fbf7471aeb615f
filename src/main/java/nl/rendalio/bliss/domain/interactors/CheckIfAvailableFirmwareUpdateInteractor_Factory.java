/*
 * Hands Dagger CheckIfAvailableFirmwareUpdateInteractor objects. The interactor needs no
 * dependencies, so one shared factory serves every request, and each get() builds a new interactor
 * through newInstance().
 */
package nl.rendalio.bliss.domain.interactors;

import dagger.internal.Factory;

public final class CheckIfAvailableFirmwareUpdateInteractor_Factory implements Factory<CheckIfAvailableFirmwareUpdateInteractor> {
  @Override
  public CheckIfAvailableFirmwareUpdateInteractor get() {
    return newInstance();
  }

  public static CheckIfAvailableFirmwareUpdateInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CheckIfAvailableFirmwareUpdateInteractor newInstance() {
    return new CheckIfAvailableFirmwareUpdateInteractor();
  }

  /**
   * Lazy holder: INSTANCE is created once, on the first create() call, through JVM class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final CheckIfAvailableFirmwareUpdateInteractor_Factory INSTANCE = new CheckIfAvailableFirmwareUpdateInteractor_Factory();
  }
}
