/*
 * Binds the home screen layout to typed fields so callers reach its views without their own
 * findViewById calls. inflate() builds the view tree from R.layout.activity_home and hands it to
 * bind(). bind() looks up all fourteen child views by id in a fixed order and passes them, with
 * the root, to the private constructor. A binding is created only when every view exists; the
 * first missing id aborts with a NullPointerException naming that id. The fields are final, so a
 * binding always refers to the view tree it was made from.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import nl.rendalio.bliss.presentation.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot(). bind() fills it by casting the
   * passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attentionIcon;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View firmwareUpdateDot;

  @NonNull
  public final MaterialButton homeEmptyBtn;

  @NonNull
  public final LinearLayout homeEmptyLl;

  @NonNull
  public final ImageView homeLogoIv;

  @NonNull
  public final LinearLayout homeRoomContainer;

  @NonNull
  public final ImageButton homeSettingBtn;

  @NonNull
  public final MaterialToolbar homeTb;

  @NonNull
  public final ImageButton homeUserBtn;

  @NonNull
  public final ImageButton lowBatteryBtn;

  @NonNull
  public final LinearLayout noInternetLL;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final View viewBellowHomeTb;

  /**
   * Private, so instances come only from bind(), which has already checked every argument for
   * null.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView attentionIcon,
      @NonNull ComposeView composeView, @NonNull View firmwareUpdateDot,
      @NonNull MaterialButton homeEmptyBtn, @NonNull LinearLayout homeEmptyLl,
      @NonNull ImageView homeLogoIv, @NonNull LinearLayout homeRoomContainer,
      @NonNull ImageButton homeSettingBtn, @NonNull MaterialToolbar homeTb,
      @NonNull ImageButton homeUserBtn, @NonNull ImageButton lowBatteryBtn,
      @NonNull LinearLayout noInternetLL, @NonNull MaterialButton tryAgainButton,
      @NonNull View viewBellowHomeTb) {
    this.rootView = rootView;
    this.attentionIcon = attentionIcon;
    this.composeView = composeView;
    this.firmwareUpdateDot = firmwareUpdateDot;
    this.homeEmptyBtn = homeEmptyBtn;
    this.homeEmptyLl = homeEmptyLl;
    this.homeLogoIv = homeLogoIv;
    this.homeRoomContainer = homeRoomContainer;
    this.homeSettingBtn = homeSettingBtn;
    this.homeTb = homeTb;
    this.homeUserBtn = homeUserBtn;
    this.lowBatteryBtn = lowBatteryBtn;
    this.noInternetLL = noInternetLL;
    this.tryAgainButton = tryAgainButton;
    this.viewBellowHomeTb = viewBellowHomeTb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the layout's own root rather than the
    // parent, and bind() receives that root. Attaching is done separately below. With
    // attachToParent true the parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the constructor and falling
    // through to the throw below, with id still holding the failed lookup's id.
    missingId: {
      id = R.id.attentionIcon;
      // findChildViewById searches rootView's descendants. A null result means the view tree has
      // no view with this id.
      ImageView attentionIcon = ViewBindings.findChildViewById(rootView, id);
      if (attentionIcon == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.firmware_update_dot;
      View firmwareUpdateDot = ViewBindings.findChildViewById(rootView, id);
      if (firmwareUpdateDot == null) {
        break missingId;
      }

      id = R.id.homeEmptyBtn;
      MaterialButton homeEmptyBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeEmptyBtn == null) {
        break missingId;
      }

      id = R.id.homeEmptyLl;
      LinearLayout homeEmptyLl = ViewBindings.findChildViewById(rootView, id);
      if (homeEmptyLl == null) {
        break missingId;
      }

      id = R.id.homeLogoIv;
      ImageView homeLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (homeLogoIv == null) {
        break missingId;
      }

      id = R.id.homeRoomContainer;
      LinearLayout homeRoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeRoomContainer == null) {
        break missingId;
      }

      id = R.id.homeSettingBtn;
      ImageButton homeSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeSettingBtn == null) {
        break missingId;
      }

      id = R.id.homeTb;
      MaterialToolbar homeTb = ViewBindings.findChildViewById(rootView, id);
      if (homeTb == null) {
        break missingId;
      }

      id = R.id.homeUserBtn;
      ImageButton homeUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeUserBtn == null) {
        break missingId;
      }

      id = R.id.lowBatteryBtn;
      ImageButton lowBatteryBtn = ViewBindings.findChildViewById(rootView, id);
      if (lowBatteryBtn == null) {
        break missingId;
      }

      id = R.id.noInternetLL;
      LinearLayout noInternetLL = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLL == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.viewBellowHomeTb;
      View viewBellowHomeTb = ViewBindings.findChildViewById(rootView, id);
      if (viewBellowHomeTb == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have succeeded. The cast requires rootView itself
      // to be a ConstraintLayout; otherwise a ClassCastException is thrown.
      return new ActivityHomeBinding((ConstraintLayout) rootView, attentionIcon, composeView,
          firmwareUpdateDot, homeEmptyBtn, homeEmptyLl, homeLogoIv, homeRoomContainer,
          homeSettingBtn, homeTb, homeUserBtn, lowBatteryBtn, noInternetLL, tryAgainButton,
          viewBellowHomeTb);
    }
    // Example: if homeTb is absent, id is still R.id.homeTb here and the later lookups were never
    // made. getResourceName returns the package:type/entry form, so the message ends with the
    // entry name homeTb.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so the failure shows up at bind time instead of as a null
    // field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
