/*
 * Binds the sheet_movement_status layout to typed fields: heading, title and message texts, an
 * image, a progress bar, a linear layout, and cancel, help and stop buttons. Both inflate
 * overloads create the tree and pass its root to bind. bind resolves nine children by id in a
 * fixed order. It throws on the first one absent, so a returned binding holds only non-null views.
 * The root ConstraintLayout is exposed through both getRoot and statusRootCl, which are the same
 * object.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import nl.rendalio.bliss.presentation.R;

public final class SheetMovementStatusBinding implements ViewBinding {
  /**
   * This is the root passed to bind and cast to ConstraintLayout; the cast throws
   * ClassCastException if the layout's top element is of another type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton statusCancelBtn;

  @NonNull
  public final TextView statusHeadingTv;

  @NonNull
  public final MaterialButton statusHelpBtn;

  @NonNull
  public final ImageView statusIv;

  /**
   * This is a child found by id with a LinearLayout type; if the view with that id has a different
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout statusLv;

  @NonNull
  public final TextView statusMsgTv;

  @NonNull
  public final ProgressBar statusPb;

  /**
   * This is not looked up: bind stores the cast root here, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout statusRootCl;

  @NonNull
  public final MaterialButton statusStopBtn;

  @NonNull
  public final TextView statusTitleTv;

  private SheetMovementStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton statusCancelBtn, @NonNull TextView statusHeadingTv,
      @NonNull MaterialButton statusHelpBtn, @NonNull ImageView statusIv,
      @NonNull LinearLayout statusLv, @NonNull TextView statusMsgTv, @NonNull ProgressBar statusPb,
      @NonNull ConstraintLayout statusRootCl, @NonNull MaterialButton statusStopBtn,
      @NonNull TextView statusTitleTv) {
    this.rootView = rootView;
    this.statusCancelBtn = statusCancelBtn;
    this.statusHeadingTv = statusHeadingTv;
    this.statusHelpBtn = statusHelpBtn;
    this.statusIv = statusIv;
    this.statusLv = statusLv;
    this.statusMsgTv = statusMsgTv;
    this.statusPb = statusPb;
    this.statusRootCl = statusRootCl;
    this.statusStopBtn = statusStopBtn;
    this.statusTitleTv = statusTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetMovementStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetMovementStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate hands back the layout root that bind casts, instead of
    // parent. When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sheet_movement_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetMovementStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.statusCancelBtn;
      ImageButton statusCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusCancelBtn == null) {
        break missingId;
      }

      id = R.id.statusHeadingTv;
      TextView statusHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (statusHeadingTv == null) {
        break missingId;
      }

      id = R.id.statusHelpBtn;
      MaterialButton statusHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusHelpBtn == null) {
        break missingId;
      }

      id = R.id.statusIv;
      ImageView statusIv = ViewBindings.findChildViewById(rootView, id);
      if (statusIv == null) {
        break missingId;
      }

      id = R.id.statusLv;
      LinearLayout statusLv = ViewBindings.findChildViewById(rootView, id);
      if (statusLv == null) {
        break missingId;
      }

      id = R.id.statusMsgTv;
      TextView statusMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (statusMsgTv == null) {
        break missingId;
      }

      id = R.id.statusPb;
      ProgressBar statusPb = ViewBindings.findChildViewById(rootView, id);
      if (statusPb == null) {
        break missingId;
      }

      // This is the root itself rather than a child, so it needs no null check; the lookups on
      // either side still run in order.
      ConstraintLayout statusRootCl = (ConstraintLayout) rootView;

      id = R.id.statusStopBtn;
      MaterialButton statusStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (statusStopBtn == null) {
        break missingId;
      }

      id = R.id.statusTitleTv;
      TextView statusTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTitleTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView is cast twice here and yields the
      // same object.
      return new SheetMovementStatusBinding((ConstraintLayout) rootView, statusCancelBtn,
          statusHeadingTv, statusHelpBtn, statusIv, statusLv, statusMsgTv, statusPb, statusRootCl,
          statusStopBtn, statusTitleTv);
    }
    // Example: if statusStopBtn is missing, every lookup before it has passed and id holds
    // R.id.statusStopBtn, so the message names that entry rather than statusTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
