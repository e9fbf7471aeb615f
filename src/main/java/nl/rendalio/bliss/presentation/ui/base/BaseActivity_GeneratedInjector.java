/*
 * Hilt_BaseActivity casts the activity component to this interface and calls injectBaseActivity to
 * fill its fields.
 */
package nl.rendalio.bliss.presentation.ui.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
