/*
 * Gives typed access to the views of the dialog_generic layout: a title and message, a header
 * image, a text input with its wrapping layout, and four buttons. Either inflate overload builds
 * the tree and passes its root to bind. bind looks up nine children by id in a fixed order and
 * throws on the first one that is absent, so a built binding never holds a null view. The root
 * LinearLayout is reachable twice, through getRoot and through genericRootLL, and both refer to
 * the same object.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nl.rendalio.bliss.presentation.R;

public final class DialogGenericBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText genericEt;

  @NonNull
  public final ImageView genericHeaderIv;

  @NonNull
  public final TextView genericMessageTv;

  @NonNull
  public final Button genericNegativeBtn;

  @NonNull
  public final Button genericNeutralBtn;

  @NonNull
  public final Button genericPositive2Btn;

  @NonNull
  public final Button genericPositiveBtn;

  /**
   * This is not found by an id lookup: bind assigns the cast root here, so it is the same
   * LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout genericRootLL;

  @NonNull
  public final TextInputLayout genericTil;

  @NonNull
  public final TextView genericTitleTv;

  private DialogGenericBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText genericEt,
      @NonNull ImageView genericHeaderIv, @NonNull TextView genericMessageTv,
      @NonNull Button genericNegativeBtn, @NonNull Button genericNeutralBtn,
      @NonNull Button genericPositive2Btn, @NonNull Button genericPositiveBtn,
      @NonNull LinearLayout genericRootLL, @NonNull TextInputLayout genericTil,
      @NonNull TextView genericTitleTv) {
    this.rootView = rootView;
    this.genericEt = genericEt;
    this.genericHeaderIv = genericHeaderIv;
    this.genericMessageTv = genericMessageTv;
    this.genericNegativeBtn = genericNegativeBtn;
    this.genericNeutralBtn = genericNeutralBtn;
    this.genericPositive2Btn = genericPositive2Btn;
    this.genericPositiveBtn = genericPositiveBtn;
    this.genericRootLL = genericRootLL;
    this.genericTil = genericTil;
    this.genericTitleTv = genericTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root has no parent and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself rather than parent;
    // attaching is done by hand afterwards. parent must be non-null when attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.genericEt;
      TextInputEditText genericEt = ViewBindings.findChildViewById(rootView, id);
      if (genericEt == null) {
        break missingId;
      }

      id = R.id.genericHeaderIv;
      ImageView genericHeaderIv = ViewBindings.findChildViewById(rootView, id);
      if (genericHeaderIv == null) {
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

      id = R.id.genericPositive2Btn;
      Button genericPositive2Btn = ViewBindings.findChildViewById(rootView, id);
      if (genericPositive2Btn == null) {
        break missingId;
      }

      id = R.id.genericPositiveBtn;
      Button genericPositiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (genericPositiveBtn == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup and no null check. The position between
      // lookups does not matter, because no id is set for it.
      LinearLayout genericRootLL = (LinearLayout) rootView;

      id = R.id.genericTil;
      TextInputLayout genericTil = ViewBindings.findChildViewById(rootView, id);
      if (genericTil == null) {
        break missingId;
      }

      id = R.id.genericTitleTv;
      TextView genericTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (genericTitleTv == null) {
        break missingId;
      }

      // The first two casts and genericRootLL are all the same root object.
      return new DialogGenericBinding((LinearLayout) rootView, genericEt, genericHeaderIv,
          genericMessageTv, genericNegativeBtn, genericNeutralBtn, genericPositive2Btn,
          genericPositiveBtn, genericRootLL, genericTil, genericTitleTv);
    }
    // If, say, genericTil is missing, the seven earlier lookups have passed and id still holds
    // R.id.genericTil. The message then names that entry in the package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
