/*
 * Gives typed access to the views of one inflated layout. Either inflate method inflates the
 * layout and passes its root to bind. bind looks up each view by id under that root, and calls the
 * private constructor only when all ten are found. The instance then holds the root, which getRoot
 * returns, and the ten views as public final fields, so callers reach them without their own id
 * lookups or casts.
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
 * Holds the views of R.layout.item_home_room_withscenes.
 * bind checks every field before the constructor runs, so no field of an instance is ever null.
 */
public final class ItemHomeRoomWithscenesBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; it is kept private and handed out through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton roomNotSynchronizedBtn;

  @NonNull
  public final MaterialButton roomWSAddBtn;

  @NonNull
  public final MaterialTextView roomWSCountTv;

  @NonNull
  public final ImageButton roomWSDownBtn;

  @NonNull
  public final MaterialTextView roomWSDownTv;

  @NonNull
  public final ImageButton roomWSManualBtn;

  @NonNull
  public final LinearLayout roomWSScenesLl;

  @NonNull
  public final MaterialTextView roomWSTitleTv;

  @NonNull
  public final ImageButton roomWSUpBtn;

  @NonNull
  public final MaterialTextView roomWSUpTv;

  /**
   * Private, so bind is the only way to get an instance; it stores its arguments as given and does
   * no checks of its own.
   */
  private ItemHomeRoomWithscenesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton roomNotSynchronizedBtn, @NonNull MaterialButton roomWSAddBtn,
      @NonNull MaterialTextView roomWSCountTv, @NonNull ImageButton roomWSDownBtn,
      @NonNull MaterialTextView roomWSDownTv, @NonNull ImageButton roomWSManualBtn,
      @NonNull LinearLayout roomWSScenesLl, @NonNull MaterialTextView roomWSTitleTv,
      @NonNull ImageButton roomWSUpBtn, @NonNull MaterialTextView roomWSUpTv) {
    this.rootView = rootView;
    this.roomNotSynchronizedBtn = roomNotSynchronizedBtn;
    this.roomWSAddBtn = roomWSAddBtn;
    this.roomWSCountTv = roomWSCountTv;
    this.roomWSDownBtn = roomWSDownBtn;
    this.roomWSDownTv = roomWSDownTv;
    this.roomWSManualBtn = roomWSManualBtn;
    this.roomWSScenesLl = roomWSScenesLl;
    this.roomWSTitleTv = roomWSTitleTv;
    this.roomWSUpBtn = roomWSUpBtn;
    this.roomWSUpTv = roomWSUpTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root gets no layout parameters from a
   * parent; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ItemHomeRoomWithscenesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRoomWithscenesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and not the
    // parent, and bind gets the right view. The parent is passed only for its layout parameters.
    View root = inflater.inflate(R.layout.item_home_room_withscenes, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRoomWithscenesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Example: if every view up to roomWSCountTv is found but roomWSDownBtn is not, the break
      // leaves id at R.id.roomWSDownBtn and the later lookups never run.
      id = R.id.roomNotSynchronizedBtn;
      ImageButton roomNotSynchronizedBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomNotSynchronizedBtn == null) {
        break missingId;
      }

      id = R.id.roomWSAddBtn;
      MaterialButton roomWSAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomWSAddBtn == null) {
        break missingId;
      }

      id = R.id.roomWSCountTv;
      MaterialTextView roomWSCountTv = ViewBindings.findChildViewById(rootView, id);
      if (roomWSCountTv == null) {
        break missingId;
      }

      id = R.id.roomWSDownBtn;
      ImageButton roomWSDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomWSDownBtn == null) {
        break missingId;
      }

      id = R.id.roomWSDownTv;
      MaterialTextView roomWSDownTv = ViewBindings.findChildViewById(rootView, id);
      if (roomWSDownTv == null) {
        break missingId;
      }

      id = R.id.roomWSManualBtn;
      ImageButton roomWSManualBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomWSManualBtn == null) {
        break missingId;
      }

      id = R.id.roomWSScenesLl;
      LinearLayout roomWSScenesLl = ViewBindings.findChildViewById(rootView, id);
      if (roomWSScenesLl == null) {
        break missingId;
      }

      id = R.id.roomWSTitleTv;
      MaterialTextView roomWSTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (roomWSTitleTv == null) {
        break missingId;
      }

      id = R.id.roomWSUpBtn;
      ImageButton roomWSUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomWSUpBtn == null) {
        break missingId;
      }

      id = R.id.roomWSUpTv;
      MaterialTextView roomWSUpTv = ViewBindings.findChildViewById(rootView, id);
      if (roomWSUpTv == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemHomeRoomWithscenesBinding((LinearLayout) rootView, roomNotSynchronizedBtn,
          roomWSAddBtn, roomWSCountTv, roomWSDownBtn, roomWSDownTv, roomWSManualBtn, roomWSScenesLl,
          roomWSTitleTv, roomWSUpBtn, roomWSUpTv);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
