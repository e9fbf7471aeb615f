/*
 * Binds the room health layout, whose root is a LinearLayout, to four typed fields. inflate()
 * creates the tree from R.layout.activity_room_health and passes its root to bind(). bind() checks
 * each id in order and wraps the included toolbar in an AppToolbarBinding before building the
 * binding. A missing id ends binding with a NullPointerException that names it.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

public final class ActivityRoomHealthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView healthHeadingTv;

  @NonNull
  public final LinearLayout healthRoomsLl;

  /**
   * Held as a nested binding for the included toolbar, so the toolbar's views are reached through
   * this object.
   */
  @NonNull
  public final AppToolbarBinding healthTb;

  @NonNull
  public final MaterialTextView healthTextTvTv;

  private ActivityRoomHealthBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView healthHeadingTv, @NonNull LinearLayout healthRoomsLl,
      @NonNull AppToolbarBinding healthTb, @NonNull MaterialTextView healthTextTvTv) {
    this.rootView = rootView;
    this.healthHeadingTv = healthHeadingTv;
    this.healthRoomsLl = healthRoomsLl;
    this.healthTb = healthTb;
    this.healthTextTvTv = healthTextTvTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so the layout's own root, not the parent, is passed to
    // bind(). A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_room_health, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomHealthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.healthHeadingTv;
      MaterialTextView healthHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (healthHeadingTv == null) {
        break missingId;
      }

      id = R.id.healthRoomsLl;
      LinearLayout healthRoomsLl = ViewBindings.findChildViewById(rootView, id);
      if (healthRoomsLl == null) {
        break missingId;
      }

      id = R.id.healthTb;
      View healthTb = ViewBindings.findChildViewById(rootView, id);
      if (healthTb == null) {
        break missingId;
      }
      // Built only after the toolbar root is confirmed present; healthTextTvTv is looked up
      // afterwards.
      AppToolbarBinding binding_healthTb = AppToolbarBinding.bind(healthTb);

      id = R.id.healthTextTvTv;
      MaterialTextView healthTextTvTv = ViewBindings.findChildViewById(rootView, id);
      if (healthTextTvTv == null) {
        break missingId;
      }

      // The cast holds only when the layout root is a LinearLayout, matching the type of the
      // rootView field.
      return new ActivityRoomHealthBinding((LinearLayout) rootView, healthHeadingTv, healthRoomsLl,
          binding_healthTb, healthTextTvTv);
    }
    // Example: a missing healthTb leaves id at R.id.healthTb and skips both the toolbar binding
    // and the last lookup; the message then names healthTb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
