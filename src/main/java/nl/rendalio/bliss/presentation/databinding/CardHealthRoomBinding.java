/*
 * A view binding for the health card of a room. bind finds four child views by id in a fixed order
 * and builds the binding only when all four exist; otherwise it throws, naming the first id that
 * was missing. inflate always inflates without attaching and returns bind's result, adding the
 * root to the parent afterwards only when attachToParent is true.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

/**
 * Holds the views of R.layout.card_health_room.
 * bind checks every field before the constructor runs, so no field of an instance is ever null.
 */
public final class CardHealthRoomBinding implements ViewBinding {
  /**
   * Private; handed out only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout healthBlindsLl;

  @NonNull
  public final MaterialButton healthConnectBtn;

  @NonNull
  public final MaterialTextView healthCountTv;

  @NonNull
  public final MaterialTextView healthTitleTv;

  /**
   * Private, so every instance comes from bind and holds only views that were found.
   */
  private CardHealthRoomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout healthBlindsLl, @NonNull MaterialButton healthConnectBtn,
      @NonNull MaterialTextView healthCountTv, @NonNull MaterialTextView healthTitleTv) {
    this.rootView = rootView;
    this.healthBlindsLl = healthBlindsLl;
    this.healthConnectBtn = healthConnectBtn;
    this.healthCountTv = healthCountTv;
    this.healthTitleTv = healthTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHealthRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardHealthRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the card's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.card_health_room, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHealthRoomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.healthBlindsLl;
      // The generic result is cast to LinearLayout on assignment, so a view of another class under
      // this id throws ClassCastException instead of leading to the missing-view error.
      LinearLayout healthBlindsLl = ViewBindings.findChildViewById(rootView, id);
      if (healthBlindsLl == null) {
        break missingId;
      }

      id = R.id.healthConnectBtn;
      MaterialButton healthConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (healthConnectBtn == null) {
        break missingId;
      }

      id = R.id.healthCountTv;
      MaterialTextView healthCountTv = ViewBindings.findChildViewById(rootView, id);
      if (healthCountTv == null) {
        break missingId;
      }

      id = R.id.healthTitleTv;
      MaterialTextView healthTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (healthTitleTv == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout; a layout whose root has another type fails here
      // with ClassCastException.
      return new CardHealthRoomBinding((LinearLayout) rootView, healthBlindsLl, healthConnectBtn,
          healthCountTv, healthTitleTv);
    }
    // Turns the int id into its full resource name for the message, so the missing view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
