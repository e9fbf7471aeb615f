/*
 * Hands Dagger a ScanManager. get takes the application context from its provider and calls
 * BluetoothModule.provideScanManager on the module it holds, so the module alone decides how the
 * scanner is built.
 */
package nl.rendalio.bliss.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import nl.rendalio.bluetooth.scan.ScanManager;

public final class BluetoothModule_ProvideScanManagerFactory implements Factory<ScanManager> {
  private final BluetoothModule module;

  private final Provider<Context> contextProvider;

  public BluetoothModule_ProvideScanManagerFactory(BluetoothModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScanManager get() {
    return provideScanManager(module, contextProvider.get());
  }

  public static BluetoothModule_ProvideScanManagerFactory create(BluetoothModule module, Provider<Context> contextProvider) {
    return new BluetoothModule_ProvideScanManagerFactory(module, contextProvider);
  }

  public static ScanManager provideScanManager(BluetoothModule instance, Context context) {
    // A null from the module throws here instead of reaching the class that asked for the
    // ScanManager.
    return Preconditions.checkNotNullFromProvides(instance.provideScanManager(context));
  }
}
