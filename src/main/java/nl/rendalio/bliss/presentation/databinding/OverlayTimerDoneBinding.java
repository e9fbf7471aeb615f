/*
 * Gives typed access to the two views of one inflated layout. An inflate method inflates the
 * layout and passes its root to bind, which finds both views by id and only then calls the private
 * constructor. getRoot and the public final fields then hand out the views.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

/**
 * Holds the views of R.layout.overlay_timer_done.
 * bind checks every field before the constructor runs, so no field of an instance is ever null.
 */
public final class OverlayTimerDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView timerDoneHeaderIv;

  @NonNull
  public final MaterialTextView timerDoneHeaderTv;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private OverlayTimerDoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView timerDoneHeaderIv, @NonNull MaterialTextView timerDoneHeaderTv) {
    this.rootView = rootView;
    this.timerDoneHeaderIv = timerDoneHeaderIv;
    this.timerDoneHeaderTv = timerDoneHeaderTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayTimerDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayTimerDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root, not the parent. Attaching is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.overlay_timer_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayTimerDoneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.timerDoneHeaderIv;
      ImageView timerDoneHeaderIv = ViewBindings.findChildViewById(rootView, id);
      if (timerDoneHeaderIv == null) {
        break missingId;
      }

      id = R.id.timerDoneHeaderTv;
      MaterialTextView timerDoneHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (timerDoneHeaderTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OverlayTimerDoneBinding((LinearLayout) rootView, timerDoneHeaderIv,
          timerDoneHeaderTv);
    }
    // Example: with timerDoneHeaderIv present but timerDoneHeaderTv missing, id is
    // R.id.timerDoneHeaderTv here, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
