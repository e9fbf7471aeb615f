/*
 * Wraps the app_toolbar layout so callers can reach its views through typed fields instead of
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * resolves each required child by id and calls the private constructor only after all of them are
 * found, so a built instance never holds a null view. getRoot returns the ConstraintLayout at the
 * top of that tree, which is the view a caller adds to a screen.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;

public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancelBtn;

  @NonNull
  public final MaterialButton navigationDoneBtn;

  @NonNull
  public final ImageButton navigationIcon;

  @NonNull
  public final MaterialTextView toolbarTitle;

  @NonNull
  public final View viewBottom;

  private AppToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton cancelBtn,
      @NonNull MaterialButton navigationDoneBtn, @NonNull ImageButton navigationIcon,
      @NonNull MaterialTextView toolbarTitle, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.navigationDoneBtn = navigationDoneBtn;
    this.navigationIcon = navigationIcon;
    this.toolbarTitle = toolbarTitle;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is never attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // which bind needs; parent still supplies layout params. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      ImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.navigationDoneBtn;
      MaterialButton navigationDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigationDoneBtn == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      ImageButton navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MaterialTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new AppToolbarBinding((ConstraintLayout) rootView, cancelBtn, navigationDoneBtn,
          navigationIcon, toolbarTitle, viewBottom);
    }
    // Turns the last id tried into its full resource name, for example the toolbarTitle id when
    // cancelBtn, navigationDoneBtn and navigationIcon were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
