/*
 * A view binding for the splash screen layout. inflate creates the views from the layout, and bind
 * looks up six child views by id; only when every one of them is found does the private
 * constructor store them together with the root. When given a parent, inflate still inflates
 * detached and attaches afterwards only if asked, so the binding's root is always the layout's own
 * root view.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

/**
 * Holds the views of R.layout.activity_splash.
 * bind checks every field before the constructor runs, so no field of an instance is ever null.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Private; reached only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton splashCreateBtn;

  @NonNull
  public final MaterialButton splashLoginBtn;

  @NonNull
  public final ImageView splashLogoIv;

  @NonNull
  public final LinearLayout splashLowerLl;

  @NonNull
  public final MaterialTextView splashMessage;

  @NonNull
  public final ProgressBar splashPb;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton splashCreateBtn, @NonNull MaterialButton splashLoginBtn,
      @NonNull ImageView splashLogoIv, @NonNull LinearLayout splashLowerLl,
      @NonNull MaterialTextView splashMessage, @NonNull ProgressBar splashPb) {
    this.rootView = rootView;
    this.splashCreateBtn = splashCreateBtn;
    this.splashLoginBtn = splashLoginBtn;
    this.splashLogoIv = splashLogoIv;
    this.splashLowerLl = splashLowerLl;
    this.splashMessage = splashMessage;
    this.splashPb = splashPb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters that the XML sets on the root view are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.splashCreateBtn;
      // findChildViewById searches the views below the root at any depth, but never the root
      // itself.
      MaterialButton splashCreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (splashCreateBtn == null) {
        break missingId;
      }

      id = R.id.splashLoginBtn;
      MaterialButton splashLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (splashLoginBtn == null) {
        break missingId;
      }

      id = R.id.splashLogoIv;
      ImageView splashLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (splashLogoIv == null) {
        break missingId;
      }

      id = R.id.splashLowerLl;
      LinearLayout splashLowerLl = ViewBindings.findChildViewById(rootView, id);
      if (splashLowerLl == null) {
        break missingId;
      }

      id = R.id.splashMessage;
      MaterialTextView splashMessage = ViewBindings.findChildViewById(rootView, id);
      if (splashMessage == null) {
        break missingId;
      }

      id = R.id.splashPb;
      ProgressBar splashPb = ViewBindings.findChildViewById(rootView, id);
      if (splashPb == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every child has been found.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashCreateBtn, splashLoginBtn,
          splashLogoIv, splashLowerLl, splashMessage, splashPb);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
