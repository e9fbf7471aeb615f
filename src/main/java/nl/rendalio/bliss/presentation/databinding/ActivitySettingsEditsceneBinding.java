/*
 * Binds the activity_settings_editscene layout to typed view references. Either inflate method
 * builds the view tree from that layout and hands its root to bind. bind looks up each required
 * child by id in a fixed order and stops at the first one it cannot find. If every lookup
 * succeeds, bind builds one instance whose final fields hold all of those views, with the toolbar
 * held as its own nested binding. A missing id ends in an exception that names that id, so no
 * partly filled instance is ever returned.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * Every field is final and set once by the private constructor. Callers therefore get an instance
 * only through inflate or bind, and each reference points at a view found under getRoot().
 */
public final class ActivitySettingsEditsceneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout; bind casts
   * the given root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout editSceneAddTimerBtn;

  @NonNull
  public final MaterialTextView editSceneAddTimerCountTv;

  @NonNull
  public final ImageView editSceneAddTimerIv;

  @NonNull
  public final MaterialTextView editSceneAddTimerTv;

  @NonNull
  public final MaterialCardView editSceneBlindsBox;

  @NonNull
  public final LinearLayout editSceneBlindsLl;

  @NonNull
  public final MaterialTextView editSceneBlindsTv;

  @NonNull
  public final MaterialCardView editSceneBox;

  @NonNull
  public final LinearLayout editSceneContentLl;

  @NonNull
  public final MaterialButton editSceneDeleteBtn;

  @NonNull
  public final ImageView editSceneHeaderIv;

  @NonNull
  public final LinearLayout editSceneHeaderLl;

  @NonNull
  public final FrameLayout editSceneNameBtn;

  @NonNull
  public final MaterialTextView editSceneNameLbl;

  @NonNull
  public final MaterialTextView editSceneNameTv;

  /**
   * This is a nested binding rather than a view. It is built by AppToolbarBinding.bind from the
   * view with id editSceneTb, so callers reach the toolbar through that object.
   */
  @NonNull
  public final AppToolbarBinding editSceneTb;

  @NonNull
  public final FrameLayout editSceneThemeBtn;

  @NonNull
  public final MaterialTextView editSceneThemeLbl;

  @NonNull
  public final MaterialTextView editSceneThemeTv;

  private ActivitySettingsEditsceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout editSceneAddTimerBtn,
      @NonNull MaterialTextView editSceneAddTimerCountTv, @NonNull ImageView editSceneAddTimerIv,
      @NonNull MaterialTextView editSceneAddTimerTv, @NonNull MaterialCardView editSceneBlindsBox,
      @NonNull LinearLayout editSceneBlindsLl, @NonNull MaterialTextView editSceneBlindsTv,
      @NonNull MaterialCardView editSceneBox, @NonNull LinearLayout editSceneContentLl,
      @NonNull MaterialButton editSceneDeleteBtn, @NonNull ImageView editSceneHeaderIv,
      @NonNull LinearLayout editSceneHeaderLl, @NonNull FrameLayout editSceneNameBtn,
      @NonNull MaterialTextView editSceneNameLbl, @NonNull MaterialTextView editSceneNameTv,
      @NonNull AppToolbarBinding editSceneTb, @NonNull FrameLayout editSceneThemeBtn,
      @NonNull MaterialTextView editSceneThemeLbl, @NonNull MaterialTextView editSceneThemeTv) {
    this.rootView = rootView;
    this.editSceneAddTimerBtn = editSceneAddTimerBtn;
    this.editSceneAddTimerCountTv = editSceneAddTimerCountTv;
    this.editSceneAddTimerIv = editSceneAddTimerIv;
    this.editSceneAddTimerTv = editSceneAddTimerTv;
    this.editSceneBlindsBox = editSceneBlindsBox;
    this.editSceneBlindsLl = editSceneBlindsLl;
    this.editSceneBlindsTv = editSceneBlindsTv;
    this.editSceneBox = editSceneBox;
    this.editSceneContentLl = editSceneContentLl;
    this.editSceneDeleteBtn = editSceneDeleteBtn;
    this.editSceneHeaderIv = editSceneHeaderIv;
    this.editSceneHeaderLl = editSceneHeaderLl;
    this.editSceneNameBtn = editSceneNameBtn;
    this.editSceneNameLbl = editSceneNameLbl;
    this.editSceneNameTv = editSceneNameTv;
    this.editSceneTb = editSceneTb;
    this.editSceneThemeBtn = editSceneThemeBtn;
    this.editSceneThemeLbl = editSceneThemeLbl;
    this.editSceneThemeTv = editSceneThemeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent and attachToParent false. The caller must place
   * getRoot() into a window or container itself.
   */
  @NonNull
  public static ActivitySettingsEditsceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsEditsceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters that suit it. attachToRoot
    // is false, so the returned view is the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.activity_settings_editscene, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsEditsceneBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Lookups run in this order, and the first null breaks out and skips the rest, so only the
    // earliest absent view is reported. For example, if editSceneBlindsTv and editSceneThemeTv are
    // both absent, the break happens at editSceneBlindsTv and the message names that id.
    missingId: {
      id = R.id.editSceneAddTimerBtn;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view of another class under this id would throw ClassCastException here instead of
      // taking the missing-id path.
      FrameLayout editSceneAddTimerBtn = ViewBindings.findChildViewById(rootView, id);
      if (editSceneAddTimerBtn == null) {
        break missingId;
      }

      id = R.id.editSceneAddTimerCountTv;
      MaterialTextView editSceneAddTimerCountTv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneAddTimerCountTv == null) {
        break missingId;
      }

      id = R.id.editSceneAddTimerIv;
      ImageView editSceneAddTimerIv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneAddTimerIv == null) {
        break missingId;
      }

      id = R.id.editSceneAddTimerTv;
      MaterialTextView editSceneAddTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneAddTimerTv == null) {
        break missingId;
      }

      id = R.id.editSceneBlindsBox;
      MaterialCardView editSceneBlindsBox = ViewBindings.findChildViewById(rootView, id);
      if (editSceneBlindsBox == null) {
        break missingId;
      }

      id = R.id.editSceneBlindsLl;
      LinearLayout editSceneBlindsLl = ViewBindings.findChildViewById(rootView, id);
      if (editSceneBlindsLl == null) {
        break missingId;
      }

      id = R.id.editSceneBlindsTv;
      MaterialTextView editSceneBlindsTv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneBlindsTv == null) {
        break missingId;
      }

      id = R.id.editSceneBox;
      MaterialCardView editSceneBox = ViewBindings.findChildViewById(rootView, id);
      if (editSceneBox == null) {
        break missingId;
      }

      id = R.id.editSceneContentLl;
      LinearLayout editSceneContentLl = ViewBindings.findChildViewById(rootView, id);
      if (editSceneContentLl == null) {
        break missingId;
      }

      id = R.id.editSceneDeleteBtn;
      MaterialButton editSceneDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (editSceneDeleteBtn == null) {
        break missingId;
      }

      id = R.id.editSceneHeaderIv;
      ImageView editSceneHeaderIv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneHeaderIv == null) {
        break missingId;
      }

      id = R.id.editSceneHeaderLl;
      LinearLayout editSceneHeaderLl = ViewBindings.findChildViewById(rootView, id);
      if (editSceneHeaderLl == null) {
        break missingId;
      }

      id = R.id.editSceneNameBtn;
      FrameLayout editSceneNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (editSceneNameBtn == null) {
        break missingId;
      }

      id = R.id.editSceneNameLbl;
      MaterialTextView editSceneNameLbl = ViewBindings.findChildViewById(rootView, id);
      if (editSceneNameLbl == null) {
        break missingId;
      }

      id = R.id.editSceneNameTv;
      MaterialTextView editSceneNameTv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneNameTv == null) {
        break missingId;
      }

      id = R.id.editSceneTb;
      // Kept as a plain View because it is passed on to the toolbar's own binding below rather
      // than stored directly.
      View editSceneTb = ViewBindings.findChildViewById(rootView, id);
      if (editSceneTb == null) {
        break missingId;
      }
      // Runs only after the toolbar view has been found. The constructor receives the resulting
      // nested binding, not the raw view.
      AppToolbarBinding binding_editSceneTb = AppToolbarBinding.bind(editSceneTb);

      id = R.id.editSceneThemeBtn;
      FrameLayout editSceneThemeBtn = ViewBindings.findChildViewById(rootView, id);
      if (editSceneThemeBtn == null) {
        break missingId;
      }

      id = R.id.editSceneThemeLbl;
      MaterialTextView editSceneThemeLbl = ViewBindings.findChildViewById(rootView, id);
      if (editSceneThemeLbl == null) {
        break missingId;
      }

      id = R.id.editSceneThemeTv;
      MaterialTextView editSceneThemeTv = ViewBindings.findChildViewById(rootView, id);
      if (editSceneThemeTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the root is a ConstraintLayout;
      // a root of any other type throws ClassCastException here.
      return new ActivitySettingsEditsceneBinding((ConstraintLayout) rootView,
          editSceneAddTimerBtn, editSceneAddTimerCountTv, editSceneAddTimerIv, editSceneAddTimerTv,
          editSceneBlindsBox, editSceneBlindsLl, editSceneBlindsTv, editSceneBox, editSceneContentLl,
          editSceneDeleteBtn, editSceneHeaderIv, editSceneHeaderLl, editSceneNameBtn,
          editSceneNameLbl, editSceneNameTv, binding_editSceneTb, editSceneThemeBtn,
          editSceneThemeLbl, editSceneThemeTv);
    }
    // Reached only through a break. getResourceName turns the failed numeric id back into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view is reported by throwing rather than by returning a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
