/*
 * Binds the activity_settings_openfabric layout, whose root is a ConstraintLayout, to typed
 * references for its cards, buttons, texts, image and toolbar. inflate builds the tree from that
 * layout, optionally adds it to a parent, and passes the root to bind. bind finds fourteen
 * required children by id in a fixed order and wraps the last one, the toolbar, in its own
 * binding. If any child is missing, it throws with that id's resource name and does not build an
 * instance.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

/**
 * Fields are final and set only by the private constructor, so each instance refers to one fixed
 * set of views under getRoot().
 */
public final class ActivitySettingsOpenfabricBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton openFabricContent1Btn;

  /**
   * Typed as ConstraintLayout; the assignment in bind enforces that class for the view with this
   * id.
   */
  @NonNull
  public final ConstraintLayout openFabricContentFl;

  @NonNull
  public final MaterialTextView openFabricContentHeader;

  @NonNull
  public final MaterialTextView openFabricContentSubHeader;

  @NonNull
  public final MaterialCardView openFabricCv;

  /**
   * Typed as MaterialButton. The lookup in bind checks that class, not the field's name.
   */
  @NonNull
  public final MaterialButton openFabricGetHelpTv;

  @NonNull
  public final ImageView openFabricIv;

  @NonNull
  public final MaterialButton openFabricStepDownBtn;

  @NonNull
  public final MaterialButton openFabricStepUpBtn;

  @NonNull
  public final MaterialTextView openFabricSteppingCalloutTv;

  @NonNull
  public final MaterialCardView openFabricSteppingCw;

  @NonNull
  public final MaterialTextView openFabricSteppingTitleTv;

  @NonNull
  public final MaterialButton openFabricStopBtn;

  /**
   * A nested binding for the toolbar view with id openFabricTb, not a view reference.
   */
  @NonNull
  public final AppToolbarBinding openFabricTb;

  /**
   * Called only from bind, after every lookup has returned non-null, so no field is ever null.
   */
  private ActivitySettingsOpenfabricBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton openFabricContent1Btn,
      @NonNull ConstraintLayout openFabricContentFl,
      @NonNull MaterialTextView openFabricContentHeader,
      @NonNull MaterialTextView openFabricContentSubHeader, @NonNull MaterialCardView openFabricCv,
      @NonNull MaterialButton openFabricGetHelpTv, @NonNull ImageView openFabricIv,
      @NonNull MaterialButton openFabricStepDownBtn, @NonNull MaterialButton openFabricStepUpBtn,
      @NonNull MaterialTextView openFabricSteppingCalloutTv,
      @NonNull MaterialCardView openFabricSteppingCw,
      @NonNull MaterialTextView openFabricSteppingTitleTv, @NonNull MaterialButton openFabricStopBtn,
      @NonNull AppToolbarBinding openFabricTb) {
    this.rootView = rootView;
    this.openFabricContent1Btn = openFabricContent1Btn;
    this.openFabricContentFl = openFabricContentFl;
    this.openFabricContentHeader = openFabricContentHeader;
    this.openFabricContentSubHeader = openFabricContentSubHeader;
    this.openFabricCv = openFabricCv;
    this.openFabricGetHelpTv = openFabricGetHelpTv;
    this.openFabricIv = openFabricIv;
    this.openFabricStepDownBtn = openFabricStepDownBtn;
    this.openFabricStepUpBtn = openFabricStepUpBtn;
    this.openFabricSteppingCalloutTv = openFabricSteppingCalloutTv;
    this.openFabricSteppingCw = openFabricSteppingCw;
    this.openFabricSteppingTitleTv = openFabricSteppingTitleTv;
    this.openFabricStopBtn = openFabricStopBtn;
    this.openFabricTb = openFabricTb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attachToParent false. The returned root is
   * left detached.
   */
  @NonNull
  public static ActivitySettingsOpenfabricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsOpenfabricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root; the parent, if given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_settings_openfabric, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsOpenfabricBinding bind(@NonNull View rootView) {
    // Stays set to the last id tried, which after a break is the one that was not found.
    int id;
    // Lookups stop at the first null, so only the earliest absent view in this order is named. For
    // example, if openFabricIv and openFabricStopBtn are both absent, the message names
    // openFabricIv.
    missingId: {
      id = R.id.openFabricContent1Btn;
      MaterialButton openFabricContent1Btn = ViewBindings.findChildViewById(rootView, id);
      if (openFabricContent1Btn == null) {
        break missingId;
      }

      id = R.id.openFabricContentFl;
      // The generic lookup casts at this assignment. A view under this id that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout openFabricContentFl = ViewBindings.findChildViewById(rootView, id);
      if (openFabricContentFl == null) {
        break missingId;
      }

      id = R.id.openFabricContentHeader;
      MaterialTextView openFabricContentHeader = ViewBindings.findChildViewById(rootView, id);
      if (openFabricContentHeader == null) {
        break missingId;
      }

      id = R.id.openFabricContentSubHeader;
      MaterialTextView openFabricContentSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (openFabricContentSubHeader == null) {
        break missingId;
      }

      id = R.id.openFabricCv;
      MaterialCardView openFabricCv = ViewBindings.findChildViewById(rootView, id);
      if (openFabricCv == null) {
        break missingId;
      }

      id = R.id.openFabricGetHelpTv;
      MaterialButton openFabricGetHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (openFabricGetHelpTv == null) {
        break missingId;
      }

      id = R.id.openFabricIv;
      ImageView openFabricIv = ViewBindings.findChildViewById(rootView, id);
      if (openFabricIv == null) {
        break missingId;
      }

      id = R.id.openFabricStepDownBtn;
      MaterialButton openFabricStepDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (openFabricStepDownBtn == null) {
        break missingId;
      }

      id = R.id.openFabricStepUpBtn;
      MaterialButton openFabricStepUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (openFabricStepUpBtn == null) {
        break missingId;
      }

      id = R.id.openFabricSteppingCalloutTv;
      MaterialTextView openFabricSteppingCalloutTv = ViewBindings.findChildViewById(rootView, id);
      if (openFabricSteppingCalloutTv == null) {
        break missingId;
      }

      id = R.id.openFabricSteppingCw;
      MaterialCardView openFabricSteppingCw = ViewBindings.findChildViewById(rootView, id);
      if (openFabricSteppingCw == null) {
        break missingId;
      }

      id = R.id.openFabricSteppingTitleTv;
      MaterialTextView openFabricSteppingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (openFabricSteppingTitleTv == null) {
        break missingId;
      }

      id = R.id.openFabricStopBtn;
      MaterialButton openFabricStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (openFabricStopBtn == null) {
        break missingId;
      }

      id = R.id.openFabricTb;
      // The toolbar is the last lookup, so it is bound only after the thirteen views before it
      // have been found.
      View openFabricTb = ViewBindings.findChildViewById(rootView, id);
      if (openFabricTb == null) {
        break missingId;
      }
      // The stored value is this nested binding, not the raw toolbar view.
      AppToolbarBinding binding_openFabricTb = AppToolbarBinding.bind(openFabricTb);

      // Reached only when all fourteen lookups succeeded. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySettingsOpenfabricBinding((ConstraintLayout) rootView,
          openFabricContent1Btn, openFabricContentFl, openFabricContentHeader,
          openFabricContentSubHeader, openFabricCv, openFabricGetHelpTv, openFabricIv,
          openFabricStepDownBtn, openFabricStepUpBtn, openFabricSteppingCalloutTv,
          openFabricSteppingCw, openFabricSteppingTitleTv, openFabricStopBtn, binding_openFabricTb);
    }
    // Turns the numeric id of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here with an exception; bind never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
