/*
 * Entry point on the singleton component; Hilt_App casts the component to it to inject App's
 * fields.
 */
package nl.rendalio.bliss;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface App_GeneratedInjector {
  void injectApp(App app);
}
