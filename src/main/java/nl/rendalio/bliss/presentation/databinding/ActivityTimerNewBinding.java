/*
 * Binds the activity_timer_new layout, which holds a ComposeView, heading and text views, a
 * content LinearLayout, delete, save and time buttons, one toggle button per weekday, an included
 * toolbar and an included overlay. inflate builds the view tree and hands its root to bind, which
 * resolves each view by id in alphabetical id order. bind wraps the two included layouts in their
 * own bindings, AppToolbarBinding and OverlayTimerDoneBinding. The instance is created only when
 * every lookup succeeds; otherwise bind throws a NullPointerException naming the first id it could
 * not find.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

public final class ActivityTimerNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final MaterialTextView healthHeadingTv;

  @NonNull
  public final MaterialTextView healthTextTvTv;

  /**
   * A nested binding for the included overlay layout; its inner views are reached through this
   * object, not directly from here.
   */
  @NonNull
  public final OverlayTimerDoneBinding newTimerApplyOverlay;

  @NonNull
  public final LinearLayout newTimerContentLl;

  @NonNull
  public final MaterialButton newTimerDeleteBtn;

  /**
   * The seven weekday toggles are separate fields, so code that treats the days as a set has to
   * collect them itself.
   */
  @NonNull
  public final AppCompatToggleButton newTimerFriTb;

  @NonNull
  public final AppCompatToggleButton newTimerMonTb;

  @NonNull
  public final AppCompatToggleButton newTimerSatTb;

  @NonNull
  public final MaterialButton newTimerSaveBtn;

  @NonNull
  public final AppCompatToggleButton newTimerSunTb;

  /**
   * Also a nested binding, covering the included toolbar layout.
   */
  @NonNull
  public final AppToolbarBinding newTimerTb;

  @NonNull
  public final AppCompatToggleButton newTimerThuTb;

  @NonNull
  public final AppCompatToggleButton newTimerTueTb;

  @NonNull
  public final AppCompatToggleButton newTimerWedTb;

  @NonNull
  public final MaterialButton newTimerWhenBtn;

  /**
   * Private, so only bind creates instances, and only after every reference has passed its null
   * check.
   */
  private ActivityTimerNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull MaterialTextView healthHeadingTv,
      @NonNull MaterialTextView healthTextTvTv,
      @NonNull OverlayTimerDoneBinding newTimerApplyOverlay,
      @NonNull LinearLayout newTimerContentLl, @NonNull MaterialButton newTimerDeleteBtn,
      @NonNull AppCompatToggleButton newTimerFriTb, @NonNull AppCompatToggleButton newTimerMonTb,
      @NonNull AppCompatToggleButton newTimerSatTb, @NonNull MaterialButton newTimerSaveBtn,
      @NonNull AppCompatToggleButton newTimerSunTb, @NonNull AppToolbarBinding newTimerTb,
      @NonNull AppCompatToggleButton newTimerThuTb, @NonNull AppCompatToggleButton newTimerTueTb,
      @NonNull AppCompatToggleButton newTimerWedTb, @NonNull MaterialButton newTimerWhenBtn) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.healthHeadingTv = healthHeadingTv;
    this.healthTextTvTv = healthTextTvTv;
    this.newTimerApplyOverlay = newTimerApplyOverlay;
    this.newTimerContentLl = newTimerContentLl;
    this.newTimerDeleteBtn = newTimerDeleteBtn;
    this.newTimerFriTb = newTimerFriTb;
    this.newTimerMonTb = newTimerMonTb;
    this.newTimerSatTb = newTimerSatTb;
    this.newTimerSaveBtn = newTimerSaveBtn;
    this.newTimerSunTb = newTimerSunTb;
    this.newTimerTb = newTimerTb;
    this.newTimerThuTb = newTimerThuTb;
    this.newTimerTueTb = newTimerTueTb;
    this.newTimerWedTb = newTimerWedTb;
    this.newTimerWhenBtn = newTimerWhenBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching is done explicitly below, and
    // attachToParent true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_timer_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each successful lookup falls through to the return at the end of this block; any break skips
    // it and reaches the throw, with id naming the lookup that failed.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.healthHeadingTv;
      MaterialTextView healthHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (healthHeadingTv == null) {
        break missingId;
      }

      id = R.id.healthTextTvTv;
      MaterialTextView healthTextTvTv = ViewBindings.findChildViewById(rootView, id);
      if (healthTextTvTv == null) {
        break missingId;
      }

      // The overlay include is first checked only for presence as a plain View;
      // OverlayTimerDoneBinding.bind then resolves the views inside it.
      id = R.id.newTimerApplyOverlay;
      View newTimerApplyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (newTimerApplyOverlay == null) {
        break missingId;
      }
      OverlayTimerDoneBinding binding_newTimerApplyOverlay = OverlayTimerDoneBinding.bind(newTimerApplyOverlay);

      id = R.id.newTimerContentLl;
      LinearLayout newTimerContentLl = ViewBindings.findChildViewById(rootView, id);
      if (newTimerContentLl == null) {
        break missingId;
      }

      id = R.id.newTimerDeleteBtn;
      MaterialButton newTimerDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (newTimerDeleteBtn == null) {
        break missingId;
      }

      // The day toggles are checked in alphabetical id order (Fri, Mon, Sat, Sun, Thu, Tue, Wed),
      // not weekday order, so with several missing, the one named in the error is the first
      // alphabetically.
      id = R.id.newTimerFriTb;
      AppCompatToggleButton newTimerFriTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerFriTb == null) {
        break missingId;
      }

      id = R.id.newTimerMonTb;
      AppCompatToggleButton newTimerMonTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerMonTb == null) {
        break missingId;
      }

      id = R.id.newTimerSatTb;
      AppCompatToggleButton newTimerSatTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerSatTb == null) {
        break missingId;
      }

      id = R.id.newTimerSaveBtn;
      MaterialButton newTimerSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (newTimerSaveBtn == null) {
        break missingId;
      }

      id = R.id.newTimerSunTb;
      AppCompatToggleButton newTimerSunTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerSunTb == null) {
        break missingId;
      }

      // Like the overlay, the toolbar include is found as a plain View, then its children are
      // bound by AppToolbarBinding.bind.
      id = R.id.newTimerTb;
      View newTimerTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerTb == null) {
        break missingId;
      }
      AppToolbarBinding binding_newTimerTb = AppToolbarBinding.bind(newTimerTb);

      id = R.id.newTimerThuTb;
      AppCompatToggleButton newTimerThuTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerThuTb == null) {
        break missingId;
      }

      id = R.id.newTimerTueTb;
      AppCompatToggleButton newTimerTueTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerTueTb == null) {
        break missingId;
      }

      id = R.id.newTimerWedTb;
      AppCompatToggleButton newTimerWedTb = ViewBindings.findChildViewById(rootView, id);
      if (newTimerWedTb == null) {
        break missingId;
      }

      id = R.id.newTimerWhenBtn;
      MaterialButton newTimerWhenBtn = ViewBindings.findChildViewById(rootView, id);
      if (newTimerWhenBtn == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // instead of the missing-view error.
      return new ActivityTimerNewBinding((ConstraintLayout) rootView, composeView, healthHeadingTv,
          healthTextTvTv, binding_newTimerApplyOverlay, newTimerContentLl, newTimerDeleteBtn,
          newTimerFriTb, newTimerMonTb, newTimerSatTb, newTimerSaveBtn, newTimerSunTb,
          binding_newTimerTb, newTimerThuTb, newTimerTueTb, newTimerWedTb, newTimerWhenBtn);
    }
    // getResourceName maps the stored id back to its package:type/entry name, so a missing
    // newTimerWhenBtn yields a message ending in id/newTimerWhenBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
