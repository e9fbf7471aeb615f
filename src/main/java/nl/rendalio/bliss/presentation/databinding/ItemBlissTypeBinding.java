/*
 * Exposes the views of the item_bliss_type layout as typed fields: three images, a title and
 * subtitle, and a bottom line view. Either inflate overload creates the tree and passes its root
 * to bind. bind checks six ids in a fixed order and throws on the first one it cannot find, so
 * every field of a returned binding is non-null. typeRootCl and getRoot both give the root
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

public final class ItemBlissTypeBinding implements ViewBinding {
  /**
   * This is the root view given to bind, cast to ConstraintLayout; a layout with another top
   * element fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final ImageView typeCb;

  @NonNull
  public final ImageView typeChevron;

  @NonNull
  public final ImageView typeIv;

  /**
   * This field is filled from the root, not from a child lookup, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout typeRootCl;

  @NonNull
  public final MaterialTextView typeSubTitleTv;

  @NonNull
  public final MaterialTextView typeTitleTv;

  private ItemBlissTypeBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLineView,
      @NonNull ImageView typeCb, @NonNull ImageView typeChevron, @NonNull ImageView typeIv,
      @NonNull ConstraintLayout typeRootCl, @NonNull MaterialTextView typeSubTitleTv,
      @NonNull MaterialTextView typeTitleTv) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.typeCb = typeCb;
    this.typeChevron = typeChevron;
    this.typeIv = typeIv;
    this.typeRootCl = typeRootCl;
    this.typeSubTitleTv = typeSubTitleTv;
    this.typeTitleTv = typeTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlissTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlissTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. When
    // attachToParent is true, parent must be non-null, since it receives addView.
    View root = inflater.inflate(R.layout.item_bliss_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlissTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.typeCb;
      ImageView typeCb = ViewBindings.findChildViewById(rootView, id);
      if (typeCb == null) {
        break missingId;
      }

      id = R.id.typeChevron;
      ImageView typeChevron = ViewBindings.findChildViewById(rootView, id);
      if (typeChevron == null) {
        break missingId;
      }

      id = R.id.typeIv;
      ImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      // This is the root itself, not a lookup, so it cannot be the missing view; id keeps the
      // value R.id.typeIv from the lookup above.
      ConstraintLayout typeRootCl = (ConstraintLayout) rootView;

      id = R.id.typeSubTitleTv;
      MaterialTextView typeSubTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (typeSubTitleTv == null) {
        break missingId;
      }

      id = R.id.typeTitleTv;
      MaterialTextView typeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleTv == null) {
        break missingId;
      }

      // Reached only when all six lookups found their views.
      return new ItemBlissTypeBinding((ConstraintLayout) rootView, bottomLineView, typeCb,
          typeChevron, typeIv, typeRootCl, typeSubTitleTv, typeTitleTv);
    }
    // Example: if typeSubTitleTv is absent, the four lookups before it and the root cast succeed,
    // and the message names typeSubTitleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
