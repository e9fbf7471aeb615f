/*
 * A view binding for one room row on the home screen. bind checks seven child views by id, one
 * after another, and constructs the binding only when every one exists; the first id that is
 * missing is turned into a resource name and thrown. Both inflate overloads end in bind, and the
 * three-argument one adds the root to the parent only on request, after bind has not yet run.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

/**
 * Holds the views of R.layout.item_home_room.
 * bind checks every field before the constructor runs, so no field of an instance is ever null.
 */
public final class ItemHomeRoomBinding implements ViewBinding {
  /**
   * Private; available only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView roomNSAddTv;

  @NonNull
  public final MaterialTextView roomNSCountTv;

  @NonNull
  public final MaterialButton roomNSDownBtn;

  /**
   * An ImageButton, unlike roomNSDownBtn and roomNSUpBtn, which are MaterialButtons; the class of
   * the view in the layout must match the field.
   */
  @NonNull
  public final ImageButton roomNSManualBtn;

  @NonNull
  public final MaterialTextView roomNSTitleTv;

  @NonNull
  public final MaterialButton roomNSUpBtn;

  @NonNull
  public final ImageButton roomNotSynchronizedBtn;

  /**
   * Private, so the only way to get an instance is bind, which passes nothing but views it has
   * found.
   */
  private ItemHomeRoomBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView roomNSAddTv,
      @NonNull MaterialTextView roomNSCountTv, @NonNull MaterialButton roomNSDownBtn,
      @NonNull ImageButton roomNSManualBtn, @NonNull MaterialTextView roomNSTitleTv,
      @NonNull MaterialButton roomNSUpBtn, @NonNull ImageButton roomNotSynchronizedBtn) {
    this.rootView = rootView;
    this.roomNSAddTv = roomNSAddTv;
    this.roomNSCountTv = roomNSCountTv;
    this.roomNSDownBtn = roomNSDownBtn;
    this.roomNSManualBtn = roomNSManualBtn;
    this.roomNSTitleTv = roomNSTitleTv;
    this.roomNSUpBtn = roomNSUpBtn;
    this.roomNotSynchronizedBtn = roomNotSynchronizedBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the row's own root comes back rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_home_room, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRoomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.roomNSAddTv;
      // findChildViewById looks below rootView at any depth, never at rootView itself, so an id
      // placed on the root is not found.
      MaterialTextView roomNSAddTv = ViewBindings.findChildViewById(rootView, id);
      if (roomNSAddTv == null) {
        break missingId;
      }

      id = R.id.roomNSCountTv;
      MaterialTextView roomNSCountTv = ViewBindings.findChildViewById(rootView, id);
      if (roomNSCountTv == null) {
        break missingId;
      }

      id = R.id.roomNSDownBtn;
      MaterialButton roomNSDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomNSDownBtn == null) {
        break missingId;
      }

      id = R.id.roomNSManualBtn;
      // Cast to ImageButton on assignment; a view of another class under this id throws
      // ClassCastException rather than breaking to the missing-view error.
      ImageButton roomNSManualBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomNSManualBtn == null) {
        break missingId;
      }

      id = R.id.roomNSTitleTv;
      MaterialTextView roomNSTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (roomNSTitleTv == null) {
        break missingId;
      }

      id = R.id.roomNSUpBtn;
      MaterialButton roomNSUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomNSUpBtn == null) {
        break missingId;
      }

      id = R.id.roomNotSynchronizedBtn;
      ImageButton roomNotSynchronizedBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomNotSynchronizedBtn == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with any other root type throws
      // ClassCastException here, after all seven children have been found.
      return new ItemHomeRoomBinding((LinearLayout) rootView, roomNSAddTv, roomNSCountTv,
          roomNSDownBtn, roomNSManualBtn, roomNSTitleTv, roomNSUpBtn, roomNotSynchronizedBtn);
    }
    // Only the first missing view is reported; for example, if roomNSDownBtn and roomNSUpBtn are
    // both absent, only roomNSDownBtn's name reaches the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
