/*
 * Binds the activity_settings_roomblinds layout: it looks up the add button, the card, the linear
 * layout, the title and the included toolbar by id, and stores them in final fields of a new
 * instance. inflate builds the view tree and delegates to bind, and bind fails with a
 * NullPointerException if any required view is absent.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

public final class ActivitySettingsRoomblindsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton roomBlindsAddFab;

  @NonNull
  public final MaterialCardView roomBlindsBox;

  @NonNull
  public final LinearLayout roomBlindsLl;

  /**
   * A nested binding rather than a View, so the toolbar's inner views are reached through this
   * object.
   */
  @NonNull
  public final AppToolbarBinding roomBlindsTb;

  @NonNull
  public final MaterialTextView roomBlindsTitle;

  private ActivitySettingsRoomblindsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton roomBlindsAddFab, @NonNull MaterialCardView roomBlindsBox,
      @NonNull LinearLayout roomBlindsLl, @NonNull AppToolbarBinding roomBlindsTb,
      @NonNull MaterialTextView roomBlindsTitle) {
    this.rootView = rootView;
    this.roomBlindsAddFab = roomBlindsAddFab;
    this.roomBlindsBox = roomBlindsBox;
    this.roomBlindsLl = roomBlindsLl;
    this.roomBlindsTb = roomBlindsTb;
    this.roomBlindsTitle = roomBlindsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsRoomblindsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsRoomblindsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is left to the explicit addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings_roomblinds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsRoomblindsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block early, skipping the return and reaching the throw, with id set to
    // the failed lookup.
    missingId: {
      id = R.id.roomBlindsAddFab;
      MaterialButton roomBlindsAddFab = ViewBindings.findChildViewById(rootView, id);
      if (roomBlindsAddFab == null) {
        break missingId;
      }

      id = R.id.roomBlindsBox;
      MaterialCardView roomBlindsBox = ViewBindings.findChildViewById(rootView, id);
      if (roomBlindsBox == null) {
        break missingId;
      }

      id = R.id.roomBlindsLl;
      LinearLayout roomBlindsLl = ViewBindings.findChildViewById(rootView, id);
      if (roomBlindsLl == null) {
        break missingId;
      }

      id = R.id.roomBlindsTb;
      // Found as a plain View just to confirm the include exists; AppToolbarBinding.bind then
      // binds its inner views.
      View roomBlindsTb = ViewBindings.findChildViewById(rootView, id);
      if (roomBlindsTb == null) {
        break missingId;
      }
      AppToolbarBinding binding_roomBlindsTb = AppToolbarBinding.bind(roomBlindsTb);

      id = R.id.roomBlindsTitle;
      MaterialTextView roomBlindsTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomBlindsTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySettingsRoomblindsBinding((ConstraintLayout) rootView, roomBlindsAddFab,
          roomBlindsBox, roomBlindsLl, binding_roomBlindsTb, roomBlindsTitle);
    }
    // If roomBlindsLl were missing, id would still hold R.id.roomBlindsLl here, and the message
    // would end in id/roomBlindsLl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
