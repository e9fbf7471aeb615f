/*
 * Hands Dagger a ConnectionManager. get takes the application context from its provider and calls
 * BluetoothModule.provideConnectionManager on the module it holds, so the module alone decides how
 * the manager is built.
 */
package nl.rendalio.bliss.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.rendalio.bluetooth.connection.ConnectionManager;

public final class BluetoothModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
  private final BluetoothModule module;

  private final Provider<Context> contextProvider;

  public BluetoothModule_ProvideConnectionManagerFactory(BluetoothModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionManager get() {
    return provideConnectionManager(module, contextProvider.get());
  }

  public static BluetoothModule_ProvideConnectionManagerFactory create(BluetoothModule module, Provider<Context> contextProvider) {
    return new BluetoothModule_ProvideConnectionManagerFactory(module, contextProvider);
  }

  public static ConnectionManager provideConnectionManager(BluetoothModule instance, Context context) {
    // checkNotNullFromProvides throws when the module returns null, so a null manager fails here
    // rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionManager(context));
  }
}
