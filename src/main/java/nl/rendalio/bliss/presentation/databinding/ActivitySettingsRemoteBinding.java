/*
 * Builds typed references to the views of the activity_settings_remote layout, so callers use
 * fields instead of repeated id lookups. Either inflate method creates the view tree and passes
 * its root to bind. bind looks up each required child by id, wraps the included toolbar in its own
 * AppToolbarBinding, and hands every reference to the private constructor. If any lookup returns
 * null, bind throws a NullPointerException naming that id rather than returning a partly filled
 * object. All fields are final, so the references stay fixed for the life of the instance.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

public final class ActivitySettingsRemoteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; bind casts
   * the given root to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blindIv;

  @NonNull
  public final MaterialCardView remoteBlindCv;

  @NonNull
  public final MaterialTextView remoteBlindNameTv;

  @NonNull
  public final MaterialTextView remoteHeadingTv;

  @NonNull
  public final MaterialCardView remoteImageCv;

  @NonNull
  public final ImageView remoteImageIv;

  @NonNull
  public final MaterialButton remoteNextBtn;

  @NonNull
  public final MaterialButton remotePairBtn;

  @NonNull
  public final FrameLayout remotePairIconFl;

  @NonNull
  public final ImageView remotePairIv;

  @NonNull
  public final ProgressBar remotePairPb;

  @NonNull
  public final MaterialTextView remoteRoomNameTv;

  /**
   * Unlike the other fields this is not a View but a nested binding over the included toolbar, so
   * the toolbar's own children are reached through this object's fields.
   */
  @NonNull
  public final AppToolbarBinding remoteTb;

  @NonNull
  public final MaterialTextView remoteTextTv;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check by the time it gets here.
   */
  private ActivitySettingsRemoteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blindIv,
      @NonNull MaterialCardView remoteBlindCv, @NonNull MaterialTextView remoteBlindNameTv,
      @NonNull MaterialTextView remoteHeadingTv, @NonNull MaterialCardView remoteImageCv,
      @NonNull ImageView remoteImageIv, @NonNull MaterialButton remoteNextBtn,
      @NonNull MaterialButton remotePairBtn, @NonNull FrameLayout remotePairIconFl,
      @NonNull ImageView remotePairIv, @NonNull ProgressBar remotePairPb,
      @NonNull MaterialTextView remoteRoomNameTv, @NonNull AppToolbarBinding remoteTb,
      @NonNull MaterialTextView remoteTextTv) {
    this.rootView = rootView;
    this.blindIv = blindIv;
    this.remoteBlindCv = remoteBlindCv;
    this.remoteBlindNameTv = remoteBlindNameTv;
    this.remoteHeadingTv = remoteHeadingTv;
    this.remoteImageCv = remoteImageCv;
    this.remoteImageIv = remoteImageIv;
    this.remoteNextBtn = remoteNextBtn;
    this.remotePairBtn = remotePairBtn;
    this.remotePairIconFl = remotePairIconFl;
    this.remotePairIv = remotePairIv;
    this.remotePairPb = remotePairPb;
    this.remoteRoomNameTv = remoteRoomNameTv;
    this.remoteTb = remoteTb;
    this.remoteTextTv = remoteTextTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can derive layout parameters from it, while false stops
    // the inflater from attaching the view; any attaching is done on the next line instead.
    View root = inflater.inflate(R.layout.activity_settings_remote, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsRemoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each successful lookup falls through to the return at the end of this block; a break skips
    // that return and lands on the throw below, with id still holding the lookup that failed.
    missingId: {
      // The id is stored before each lookup so the error message names the first view not found;
      // the checks run in alphabetical id order.
      id = R.id.blindIv;
      ImageView blindIv = ViewBindings.findChildViewById(rootView, id);
      if (blindIv == null) {
        break missingId;
      }

      id = R.id.remoteBlindCv;
      MaterialCardView remoteBlindCv = ViewBindings.findChildViewById(rootView, id);
      if (remoteBlindCv == null) {
        break missingId;
      }

      id = R.id.remoteBlindNameTv;
      MaterialTextView remoteBlindNameTv = ViewBindings.findChildViewById(rootView, id);
      if (remoteBlindNameTv == null) {
        break missingId;
      }

      id = R.id.remoteHeadingTv;
      MaterialTextView remoteHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (remoteHeadingTv == null) {
        break missingId;
      }

      id = R.id.remoteImageCv;
      MaterialCardView remoteImageCv = ViewBindings.findChildViewById(rootView, id);
      if (remoteImageCv == null) {
        break missingId;
      }

      id = R.id.remoteImageIv;
      ImageView remoteImageIv = ViewBindings.findChildViewById(rootView, id);
      if (remoteImageIv == null) {
        break missingId;
      }

      id = R.id.remoteNextBtn;
      MaterialButton remoteNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (remoteNextBtn == null) {
        break missingId;
      }

      id = R.id.remotePairBtn;
      MaterialButton remotePairBtn = ViewBindings.findChildViewById(rootView, id);
      if (remotePairBtn == null) {
        break missingId;
      }

      id = R.id.remotePairIconFl;
      FrameLayout remotePairIconFl = ViewBindings.findChildViewById(rootView, id);
      if (remotePairIconFl == null) {
        break missingId;
      }

      id = R.id.remotePairIv;
      ImageView remotePairIv = ViewBindings.findChildViewById(rootView, id);
      if (remotePairIv == null) {
        break missingId;
      }

      id = R.id.remotePairPb;
      ProgressBar remotePairPb = ViewBindings.findChildViewById(rootView, id);
      if (remotePairPb == null) {
        break missingId;
      }

      id = R.id.remoteRoomNameTv;
      MaterialTextView remoteRoomNameTv = ViewBindings.findChildViewById(rootView, id);
      if (remoteRoomNameTv == null) {
        break missingId;
      }

      // The included toolbar is looked up only as a plain View to check that it is present; its
      // children are resolved by AppToolbarBinding.bind on the following line.
      id = R.id.remoteTb;
      View remoteTb = ViewBindings.findChildViewById(rootView, id);
      if (remoteTb == null) {
        break missingId;
      }
      AppToolbarBinding binding_remoteTb = AppToolbarBinding.bind(remoteTb);

      id = R.id.remoteTextTv;
      MaterialTextView remoteTextTv = ViewBindings.findChildViewById(rootView, id);
      if (remoteTextTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type ends in
      // a ClassCastException rather than the missing-view error.
      return new ActivitySettingsRemoteBinding((ConstraintLayout) rootView, blindIv, remoteBlindCv,
          remoteBlindNameTv, remoteHeadingTv, remoteImageCv, remoteImageIv, remoteNextBtn,
          remotePairBtn, remotePairIconFl, remotePairIv, remotePairPb, remoteRoomNameTv,
          binding_remoteTb, remoteTextTv);
    }
    // Resources.getResourceName turns the numeric id back into its package:type/entry name, so a
    // missing remotePairPb gives a message ending in id/remotePairPb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
