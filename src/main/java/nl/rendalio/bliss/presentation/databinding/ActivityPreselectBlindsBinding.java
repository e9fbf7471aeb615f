/*
 * Connects the blind preselection layout to typed fields. inflate() builds the tree from
 * R.layout.activity_preselect_blinds, and bind() resolves eight children in declaration order
 * before calling the private constructor. One child is an included toolbar layout, which is
 * wrapped in its own AppToolbarBinding rather than stored as a plain view. Any id missing from the
 * lookups here stops binding with a NullPointerException that names it.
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

public final class ActivityPreselectBlindsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView movementTypeHelpTv;

  @NonNull
  public final MaterialCardView preBlindCv;

  @NonNull
  public final MaterialButton preBlindDoneBtn;

  @NonNull
  public final LinearLayout preBlindLl;

  @NonNull
  public final MaterialTextView preBlindTv;

  /**
   * Binding for the included toolbar rather than a view; the toolbar's views are reached through
   * this object.
   */
  @NonNull
  public final AppToolbarBinding roomBlindsTb;

  @NonNull
  public final MaterialTextView selectBlindsTv;

  @NonNull
  public final View toolbarBottomLineView;

  /**
   * Only bind() calls this, after every lookup has returned non-null.
   */
  private ActivityPreselectBlindsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView movementTypeHelpTv, @NonNull MaterialCardView preBlindCv,
      @NonNull MaterialButton preBlindDoneBtn, @NonNull LinearLayout preBlindLl,
      @NonNull MaterialTextView preBlindTv, @NonNull AppToolbarBinding roomBlindsTb,
      @NonNull MaterialTextView selectBlindsTv, @NonNull View toolbarBottomLineView) {
    this.rootView = rootView;
    this.movementTypeHelpTv = movementTypeHelpTv;
    this.preBlindCv = preBlindCv;
    this.preBlindDoneBtn = preBlindDoneBtn;
    this.preBlindLl = preBlindLl;
    this.preBlindTv = preBlindTv;
    this.roomBlindsTb = roomBlindsTb;
    this.selectBlindsTv = selectBlindsTv;
    this.toolbarBottomLineView = toolbarBottomLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreselectBlindsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreselectBlindsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root itself. Attaching happens
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_preselect_blinds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreselectBlindsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any break leaves this block with id set to the lookup that failed, so the code after the
    // block can name that view.
    missingId: {
      id = R.id.movementTypeHelpTv;
      MaterialTextView movementTypeHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (movementTypeHelpTv == null) {
        break missingId;
      }

      id = R.id.preBlindCv;
      MaterialCardView preBlindCv = ViewBindings.findChildViewById(rootView, id);
      if (preBlindCv == null) {
        break missingId;
      }

      id = R.id.preBlindDoneBtn;
      MaterialButton preBlindDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (preBlindDoneBtn == null) {
        break missingId;
      }

      id = R.id.preBlindLl;
      LinearLayout preBlindLl = ViewBindings.findChildViewById(rootView, id);
      if (preBlindLl == null) {
        break missingId;
      }

      id = R.id.preBlindTv;
      MaterialTextView preBlindTv = ViewBindings.findChildViewById(rootView, id);
      if (preBlindTv == null) {
        break missingId;
      }

      id = R.id.roomBlindsTb;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the nested binding made next.
      View roomBlindsTb = ViewBindings.findChildViewById(rootView, id);
      if (roomBlindsTb == null) {
        break missingId;
      }
      // The included toolbar gets its own binding from its root view. This runs before
      // selectBlindsTv is looked up, so the toolbar binding is created even if a later view turns
      // out to be missing.
      AppToolbarBinding binding_roomBlindsTb = AppToolbarBinding.bind(roomBlindsTb);

      id = R.id.selectBlindsTv;
      MaterialTextView selectBlindsTv = ViewBindings.findChildViewById(rootView, id);
      if (selectBlindsTv == null) {
        break missingId;
      }

      id = R.id.toolbarBottomLineView;
      View toolbarBottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottomLineView == null) {
        break missingId;
      }

      // All eight lookups have succeeded. rootView must be a ConstraintLayout for the cast to
      // hold.
      return new ActivityPreselectBlindsBinding((ConstraintLayout) rootView, movementTypeHelpTv,
          preBlindCv, preBlindDoneBtn, preBlindLl, preBlindTv, binding_roomBlindsTb, selectBlindsTv,
          toolbarBottomLineView);
    }
    // Example: with selectBlindsTv absent, the six earlier lookups and the toolbar binding have
    // already run. id equals R.id.selectBlindsTv, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
