/*
 * Gives typed access to the views of the item_known_device layout: a divider view, two text views,
 * two images and the root. inflate builds the tree and passes the root to bind. bind checks five
 * ids in order and throws on the first one it cannot find. Otherwise it passes the found views to
 * the private constructor, so no field is ever null. getRoot and typeRootCl refer to the same
 * ConstraintLayout.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

public final class ItemKnownDeviceBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to ConstraintLayout; any other root type throws
   * ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View knowBlindDivider;

  @NonNull
  public final MaterialTextView knownBlindTv;

  @NonNull
  public final ImageView knownEditBtn;

  @NonNull
  public final ImageView knownIv;

  @NonNull
  public final MaterialTextView knownNameTv;

  /**
   * This field is assigned the root itself rather than a looked-up child, so it is identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout typeRootCl;

  private ItemKnownDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View knowBlindDivider, @NonNull MaterialTextView knownBlindTv,
      @NonNull ImageView knownEditBtn, @NonNull ImageView knownIv,
      @NonNull MaterialTextView knownNameTv, @NonNull ConstraintLayout typeRootCl) {
    this.rootView = rootView;
    this.knowBlindDivider = knowBlindDivider;
    this.knownBlindTv = knownBlindTv;
    this.knownEditBtn = knownEditBtn;
    this.knownIv = knownIv;
    this.knownNameTv = knownNameTv;
    this.typeRootCl = typeRootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKnownDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the inflated root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKnownDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the item's own root for bind. Attaching happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_known_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKnownDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.knowBlindDivider;
      View knowBlindDivider = ViewBindings.findChildViewById(rootView, id);
      if (knowBlindDivider == null) {
        break missingId;
      }

      id = R.id.knownBlindTv;
      MaterialTextView knownBlindTv = ViewBindings.findChildViewById(rootView, id);
      if (knownBlindTv == null) {
        break missingId;
      }

      id = R.id.knownEditBtn;
      ImageView knownEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (knownEditBtn == null) {
        break missingId;
      }

      id = R.id.knownIv;
      ImageView knownIv = ViewBindings.findChildViewById(rootView, id);
      if (knownIv == null) {
        break missingId;
      }

      id = R.id.knownNameTv;
      MaterialTextView knownNameTv = ViewBindings.findChildViewById(rootView, id);
      if (knownNameTv == null) {
        break missingId;
      }

      // This is taken after all five lookups, so a missing child is reported before the root cast
      // is tried.
      ConstraintLayout typeRootCl = (ConstraintLayout) rootView;

      return new ItemKnownDeviceBinding((ConstraintLayout) rootView, knowBlindDivider, knownBlindTv,
          knownEditBtn, knownIv, knownNameTv, typeRootCl);
    }
    // Example: if knownEditBtn is missing, lookups for knowBlindDivider and knownBlindTv have
    // passed, and id holds R.id.knownEditBtn, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
