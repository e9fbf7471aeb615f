/*
 * Binds the activity_settings_roomname layout, whose views include a text input, its enclosing
 * TextInputLayout, a button, a progress bar and an included toolbar. inflate creates the tree and
 * calls bind, which looks up each view by id and builds the instance only when all are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.rendalio.bliss.presentation.R;

public final class ActivitySettingsRoomnameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changeRoomNameBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText roomNameEt;

  /**
   * A nested binding over the included toolbar, not a View, so its children are reached through
   * this object.
   */
  @NonNull
  public final AppToolbarBinding roomNameTb;

  @NonNull
  public final TextInputLayout roomNameTil;

  private ActivitySettingsRoomnameBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changeRoomNameBtn, @NonNull ProgressBar progressBar,
      @NonNull TextInputEditText roomNameEt, @NonNull AppToolbarBinding roomNameTb,
      @NonNull TextInputLayout roomNameTil) {
    this.rootView = rootView;
    this.changeRoomNameBtn = changeRoomNameBtn;
    this.progressBar = progressBar;
    this.roomNameEt = roomNameEt;
    this.roomNameTb = roomNameTb;
    this.roomNameTil = roomNameTil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsRoomnameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsRoomnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root correct layout parameters without attaching it; with
    // attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_settings_roomname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsRoomnameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Reaching the end of this block means every lookup succeeded; a break jumps past the return
    // to the throw.
    missingId: {
      id = R.id.changeRoomNameBtn;
      MaterialButton changeRoomNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeRoomNameBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.roomNameEt;
      TextInputEditText roomNameEt = ViewBindings.findChildViewById(rootView, id);
      if (roomNameEt == null) {
        break missingId;
      }

      // Only the presence of the include is checked here; AppToolbarBinding.bind resolves its
      // inner views.
      id = R.id.roomNameTb;
      View roomNameTb = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTb == null) {
        break missingId;
      }
      AppToolbarBinding binding_roomNameTb = AppToolbarBinding.bind(roomNameTb);

      id = R.id.roomNameTil;
      TextInputLayout roomNameTil = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTil == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a ConstraintLayout; another root type throws
      // ClassCastException instead.
      return new ActivitySettingsRoomnameBinding((ConstraintLayout) rootView, changeRoomNameBtn,
          progressBar, roomNameEt, binding_roomNameTb, roomNameTil);
    }
    // id holds the last id tried, so a missing roomNameTil yields a message ending in
    // id/roomNameTil.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
