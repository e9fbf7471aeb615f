/*
 * Binds the activity_settings_limits layout, whose root is a LinearLayout, to typed references for
 * its buttons, texts and toolbar. inflate builds the tree from that layout and passes the root to
 * bind. bind finds each of thirteen required children by id in a fixed order, wraps the toolbar
 * view in its own binding, and then builds the instance. The first id it cannot find stops the
 * work and throws an exception naming that id.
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
 * Instances exist only through inflate or bind. All fields are final and point at views found
 * under getRoot().
 */
public final class ActivitySettingsLimitsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the given root to that type before storing
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView limitCardCalloutTv;

  @NonNull
  public final MaterialButton limitCardCenterBtn;

  @NonNull
  public final MaterialTextView limitCardCenterTv;

  @NonNull
  public final MaterialButton limitCardLeftBtn;

  @NonNull
  public final MaterialTextView limitCardLeftTv;

  @NonNull
  public final MaterialButton limitCardRightBtn;

  @NonNull
  public final MaterialTextView limitCardRightTv;

  @NonNull
  public final MaterialTextView limitCardTitleTv;

  @NonNull
  public final MaterialButton limitConfirmBtn;

  @NonNull
  public final MaterialTextView limitDescriptionTv;

  @NonNull
  public final MaterialButton limitFlipBtn;

  /**
   * Holds the toolbar's own binding, built from the view with id limitTb, rather than the view
   * itself.
   */
  @NonNull
  public final AppToolbarBinding limitTb;

  @NonNull
  public final MaterialTextView limitTitleTv;

  private ActivitySettingsLimitsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView limitCardCalloutTv, @NonNull MaterialButton limitCardCenterBtn,
      @NonNull MaterialTextView limitCardCenterTv, @NonNull MaterialButton limitCardLeftBtn,
      @NonNull MaterialTextView limitCardLeftTv, @NonNull MaterialButton limitCardRightBtn,
      @NonNull MaterialTextView limitCardRightTv, @NonNull MaterialTextView limitCardTitleTv,
      @NonNull MaterialButton limitConfirmBtn, @NonNull MaterialTextView limitDescriptionTv,
      @NonNull MaterialButton limitFlipBtn, @NonNull AppToolbarBinding limitTb,
      @NonNull MaterialTextView limitTitleTv) {
    this.rootView = rootView;
    this.limitCardCalloutTv = limitCardCalloutTv;
    this.limitCardCenterBtn = limitCardCenterBtn;
    this.limitCardCenterTv = limitCardCenterTv;
    this.limitCardLeftBtn = limitCardLeftBtn;
    this.limitCardLeftTv = limitCardLeftTv;
    this.limitCardRightBtn = limitCardRightBtn;
    this.limitCardRightTv = limitCardRightTv;
    this.limitCardTitleTv = limitCardTitleTv;
    this.limitConfirmBtn = limitConfirmBtn;
    this.limitDescriptionTv = limitDescriptionTv;
    this.limitFlipBtn = limitFlipBtn;
    this.limitTb = limitTb;
    this.limitTitleTv = limitTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a tree with no parent and does not attach it, so the caller decides where getRoot()
   * goes.
   */
  @NonNull
  public static ActivitySettingsLimitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsLimitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back even when a parent is given; the
    // parent only shapes the layout parameters.
    View root = inflater.inflate(R.layout.activity_settings_limits, parent, false);
    // A true flag with a null parent would fail at addView, so parent is required whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsLimitsBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so the code after the block knows which lookup failed.
    int id;
    // The first null result breaks out here and skips every later lookup. For example, if
    // limitCardCenterTv and limitFlipBtn are both absent, the message names only
    // limitCardCenterTv, since it is tried third.
    missingId: {
      id = R.id.limitCardCalloutTv;
      // The generic lookup's cast to MaterialTextView happens at this assignment. A view of
      // another class under this id throws ClassCastException rather than reaching the missing-id
      // message.
      MaterialTextView limitCardCalloutTv = ViewBindings.findChildViewById(rootView, id);
      if (limitCardCalloutTv == null) {
        break missingId;
      }

      id = R.id.limitCardCenterBtn;
      MaterialButton limitCardCenterBtn = ViewBindings.findChildViewById(rootView, id);
      if (limitCardCenterBtn == null) {
        break missingId;
      }

      id = R.id.limitCardCenterTv;
      MaterialTextView limitCardCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (limitCardCenterTv == null) {
        break missingId;
      }

      id = R.id.limitCardLeftBtn;
      MaterialButton limitCardLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (limitCardLeftBtn == null) {
        break missingId;
      }

      id = R.id.limitCardLeftTv;
      MaterialTextView limitCardLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (limitCardLeftTv == null) {
        break missingId;
      }

      id = R.id.limitCardRightBtn;
      MaterialButton limitCardRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (limitCardRightBtn == null) {
        break missingId;
      }

      id = R.id.limitCardRightTv;
      MaterialTextView limitCardRightTv = ViewBindings.findChildViewById(rootView, id);
      if (limitCardRightTv == null) {
        break missingId;
      }

      id = R.id.limitCardTitleTv;
      MaterialTextView limitCardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (limitCardTitleTv == null) {
        break missingId;
      }

      id = R.id.limitConfirmBtn;
      MaterialButton limitConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (limitConfirmBtn == null) {
        break missingId;
      }

      id = R.id.limitDescriptionTv;
      MaterialTextView limitDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (limitDescriptionTv == null) {
        break missingId;
      }

      id = R.id.limitFlipBtn;
      MaterialButton limitFlipBtn = ViewBindings.findChildViewById(rootView, id);
      if (limitFlipBtn == null) {
        break missingId;
      }

      id = R.id.limitTb;
      View limitTb = ViewBindings.findChildViewById(rootView, id);
      if (limitTb == null) {
        break missingId;
      }
      // Runs only once limitTb has been found; the nested binding is what gets stored.
      AppToolbarBinding binding_limitTb = AppToolbarBinding.bind(limitTb);

      // Checked after the toolbar, so a layout missing both limitTb and limitTitleTv reports
      // limitTb.
      id = R.id.limitTitleTv;
      MaterialTextView limitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (limitTitleTv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivitySettingsLimitsBinding((LinearLayout) rootView, limitCardCalloutTv,
          limitCardCenterBtn, limitCardCenterTv, limitCardLeftBtn, limitCardLeftTv,
          limitCardRightBtn, limitCardRightTv, limitCardTitleTv, limitConfirmBtn, limitDescriptionTv,
          limitFlipBtn, binding_limitTb, limitTitleTv);
    }
    // getResourceName converts the numeric id left by the break into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the absent view with an exception instead of returning an instance with empty
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
