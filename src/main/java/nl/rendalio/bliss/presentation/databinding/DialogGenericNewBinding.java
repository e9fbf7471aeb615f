/*
 * Binds the dialog_generic_new layout to typed fields: a title, a message, a close image button,
 * and a button group holding negative, neutral and positive buttons. inflate builds the tree and
 * passes the root to bind. bind resolves seven children by id, stops at the first one absent, and
 * otherwise returns a binding whose fields are all non-null. getRoot and newGenericRootLL expose
 * the same root LinearLayout.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.rendalio.bliss.presentation.R;

public final class DialogGenericNewBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to LinearLayout, and it is also stored as
   * newGenericRootLL.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child LinearLayout found by id, distinct from the root.
   */
  @NonNull
  public final LinearLayout buttonGroup;

  @NonNull
  public final ImageButton cancelBtn;

  @NonNull
  public final TextView genericMessageTv;

  @NonNull
  public final Button genericNegativeBtn;

  @NonNull
  public final Button genericNeutralBtn;

  @NonNull
  public final Button genericPositiveBtn;

  @NonNull
  public final TextView genericTitleTv;

  @NonNull
  public final LinearLayout newGenericRootLL;

  private DialogGenericNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonGroup, @NonNull ImageButton cancelBtn,
      @NonNull TextView genericMessageTv, @NonNull Button genericNegativeBtn,
      @NonNull Button genericNeutralBtn, @NonNull Button genericPositiveBtn,
      @NonNull TextView genericTitleTv, @NonNull LinearLayout newGenericRootLL) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.cancelBtn = cancelBtn;
    this.genericMessageTv = genericMessageTv;
    this.genericNegativeBtn = genericNegativeBtn;
    this.genericNeutralBtn = genericNeutralBtn;
    this.genericPositiveBtn = genericPositiveBtn;
    this.genericTitleTv = genericTitleTv;
    this.newGenericRootLL = newGenericRootLL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left detached and has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root, which bind needs; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_generic_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.buttonGroup;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      // This id does not match the field name: the layout must keep the cancel_btn id, or bind
      // throws here naming cancel_btn.
      id = R.id.cancel_btn;
      ImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.genericMessageTv;
      TextView genericMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (genericMessageTv == null) {
        break missingId;
      }

      id = R.id.genericNegativeBtn;
      Button genericNegativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (genericNegativeBtn == null) {
        break missingId;
      }

      id = R.id.genericNeutralBtn;
      Button genericNeutralBtn = ViewBindings.findChildViewById(rootView, id);
      if (genericNeutralBtn == null) {
        break missingId;
      }

      id = R.id.genericPositiveBtn;
      Button genericPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (genericPositiveBtn == null) {
        break missingId;
      }

      id = R.id.genericTitleTv;
      TextView genericTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (genericTitleTv == null) {
        break missingId;
      }

      // This field takes the root view itself rather than a looked-up child. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout newGenericRootLL = (LinearLayout) rootView;

      return new DialogGenericNewBinding((LinearLayout) rootView, buttonGroup, cancelBtn,
          genericMessageTv, genericNegativeBtn, genericNeutralBtn, genericPositiveBtn,
          genericTitleTv, newGenericRootLL);
    }
    // Example: if only genericTitleTv is missing, id still holds R.id.genericTitleTv here, so the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
