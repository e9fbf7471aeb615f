/*
 * Binds the views of the activity_roomcontrol layout to typed fields so callers can reach each one
 * without calling findViewById themselves. One of the inflate overloads inflates the layout and
 * passes its root to bind. bind looks up every required child id in a fixed order and stops at the
 * first one that is absent. Only when all are found does it call the private constructor, which
 * stores each view in a final field. A finished instance therefore never holds a null view.
 */
package nl.rendalio.bliss.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import nl.rendalio.bliss.presentation.R;
import nl.rendalio.bliss.presentation.ui.widgets.VerticalBlindBar;

/**
 * Instances come only from bind, through inflate or directly, because the constructor is private;
 * each one holds references into a single inflated view tree and is not shared across trees.
 */
public final class ActivityRoomcontrolBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires; its type
   * is ConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires every id behind these fields, so deleting a view from the layout while this
   * class still names it makes bind throw instead of returning a binding with a null field.
   */
  @NonNull
  public final TextView bottomBarProgressTv;

  @NonNull
  public final ImageButton cancelBtn;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout controlButtons;

  @NonNull
  public final ImageView leftBottomAngleIV;

  @NonNull
  public final MaterialButton navigationDoneBtn;

  @NonNull
  public final ImageButton navigationIcon;

  @NonNull
  public final ConstraintLayout newControlButtons;

  @NonNull
  public final ConstraintLayout oldControlButtons;

  @NonNull
  public final ImageView rightBottomAngleIV;

  @NonNull
  public final ImageButton roomBottomBarBtn;

  @NonNull
  public final MaterialButton roomConnBtn;

  @NonNull
  public final ConstraintLayout roomConnCl;

  @NonNull
  public final AppCompatImageView roomConnIv;

  @NonNull
  public final MaterialTextView roomConnMsgTv;

  @NonNull
  public final ProgressBar roomConnPb;

  @NonNull
  public final MaterialTextView roomConnTitleTv;

  @NonNull
  public final ConstraintLayout roomControlTb;

  @NonNull
  public final ImageButton roomDownBtn;

  @NonNull
  public final ImageButton roomFavoriteBtn;

  @NonNull
  public final ConstraintLayout roomMainContainer;

  @NonNull
  public final TextView roomMoveToast;

  @NonNull
  public final FrameLayout roomOnboardingContainer;

  @NonNull
  public final ImageButton roomPrecisePositionBtn;

  @NonNull
  public final ImageButton roomStopBtn;

  @NonNull
  public final ImageButton roomTiltBtn;

  @NonNull
  public final ImageButton roomTopBarBtn;

  @NonNull
  public final ImageButton roomUpBtn;

  @NonNull
  public final FrameLayout roomWindowFl;

  @NonNull
  public final ConstraintLayout roomWindowMarkerFl;

  /**
   * Declared as the app's own VerticalBlindBar, so the view with this id in the layout must be
   * that class or a subclass of it for bind to succeed.
   */
  @NonNull
  public final VerticalBlindBar roomWindowSb;

  @NonNull
  public final TextView tiltBarProgressTv;

  @NonNull
  public final MaterialTextView toolbarTitle;

  @NonNull
  public final TextView topBarProgressTv;

  /**
   * Typed as plain View, so any kind of widget with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewBottom;

  /**
   * Does no null checks of its own; it relies on bind having already rejected any missing view
   * before the call.
   */
  private ActivityRoomcontrolBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomBarProgressTv, @NonNull ImageButton cancelBtn,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout controlButtons,
      @NonNull ImageView leftBottomAngleIV, @NonNull MaterialButton navigationDoneBtn,
      @NonNull ImageButton navigationIcon, @NonNull ConstraintLayout newControlButtons,
      @NonNull ConstraintLayout oldControlButtons, @NonNull ImageView rightBottomAngleIV,
      @NonNull ImageButton roomBottomBarBtn, @NonNull MaterialButton roomConnBtn,
      @NonNull ConstraintLayout roomConnCl, @NonNull AppCompatImageView roomConnIv,
      @NonNull MaterialTextView roomConnMsgTv, @NonNull ProgressBar roomConnPb,
      @NonNull MaterialTextView roomConnTitleTv, @NonNull ConstraintLayout roomControlTb,
      @NonNull ImageButton roomDownBtn, @NonNull ImageButton roomFavoriteBtn,
      @NonNull ConstraintLayout roomMainContainer, @NonNull TextView roomMoveToast,
      @NonNull FrameLayout roomOnboardingContainer, @NonNull ImageButton roomPrecisePositionBtn,
      @NonNull ImageButton roomStopBtn, @NonNull ImageButton roomTiltBtn,
      @NonNull ImageButton roomTopBarBtn, @NonNull ImageButton roomUpBtn,
      @NonNull FrameLayout roomWindowFl, @NonNull ConstraintLayout roomWindowMarkerFl,
      @NonNull VerticalBlindBar roomWindowSb, @NonNull TextView tiltBarProgressTv,
      @NonNull MaterialTextView toolbarTitle, @NonNull TextView topBarProgressTv,
      @NonNull View viewBottom) {
    this.rootView = rootView;
    this.bottomBarProgressTv = bottomBarProgressTv;
    this.cancelBtn = cancelBtn;
    this.composeView = composeView;
    this.controlButtons = controlButtons;
    this.leftBottomAngleIV = leftBottomAngleIV;
    this.navigationDoneBtn = navigationDoneBtn;
    this.navigationIcon = navigationIcon;
    this.newControlButtons = newControlButtons;
    this.oldControlButtons = oldControlButtons;
    this.rightBottomAngleIV = rightBottomAngleIV;
    this.roomBottomBarBtn = roomBottomBarBtn;
    this.roomConnBtn = roomConnBtn;
    this.roomConnCl = roomConnCl;
    this.roomConnIv = roomConnIv;
    this.roomConnMsgTv = roomConnMsgTv;
    this.roomConnPb = roomConnPb;
    this.roomConnTitleTv = roomConnTitleTv;
    this.roomControlTb = roomControlTb;
    this.roomDownBtn = roomDownBtn;
    this.roomFavoriteBtn = roomFavoriteBtn;
    this.roomMainContainer = roomMainContainer;
    this.roomMoveToast = roomMoveToast;
    this.roomOnboardingContainer = roomOnboardingContainer;
    this.roomPrecisePositionBtn = roomPrecisePositionBtn;
    this.roomStopBtn = roomStopBtn;
    this.roomTiltBtn = roomTiltBtn;
    this.roomTopBarBtn = roomTopBarBtn;
    this.roomUpBtn = roomUpBtn;
    this.roomWindowFl = roomWindowFl;
    this.roomWindowMarkerFl = roomWindowMarkerFl;
    this.roomWindowSb = roomWindowSb;
    this.tiltBarProgressTv = tiltBarProgressTv;
    this.toolbarTitle = toolbarTitle;
    this.topBarProgressTv = topBarProgressTv;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind. This is the view an activity
    // would hand to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityRoomcontrolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters that depend on a parent are not resolved, and
    // the root is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomcontrolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach set it would return the
    // parent rather than the layout root. The parent is still passed so the root's layout
    // parameters are generated for that container.
    View root = inflater.inflate(R.layout.activity_roomcontrol, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly here.
      parent.addView(root);
    }
    // Whether or not the root was attached, binding works on the inflated root itself, so the
    // field lookups are the same in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityRoomcontrolBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view, which the exception below names.
    int id;
    // The labelled block lets any failed lookup skip the constructor call in one jump. Code after
    // the block runs only on failure, and at that point id holds the id that was not found.
    missingId: {
      id = R.id.bottomBarProgressTv;
      // findChildViewById searches the views beneath rootView rather than rootView itself. Its
      // generic return is cast to the declared variable type, so a view of the wrong class under
      // this id raises ClassCastException rather than returning null.
      TextView bottomBarProgressTv = ViewBindings.findChildViewById(rootView, id);
      // A null here means the id is absent beneath the root, for example when the wrong layout was
      // inflated. The lookups after this one are then never attempted.
      if (bottomBarProgressTv == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      ImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.controlButtons;
      ConstraintLayout controlButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlButtons == null) {
        break missingId;
      }

      id = R.id.leftBottomAngleIV;
      ImageView leftBottomAngleIV = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomAngleIV == null) {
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

      id = R.id.newControlButtons;
      ConstraintLayout newControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (newControlButtons == null) {
        break missingId;
      }

      id = R.id.oldControlButtons;
      ConstraintLayout oldControlButtons = ViewBindings.findChildViewById(rootView, id);
      if (oldControlButtons == null) {
        break missingId;
      }

      id = R.id.rightBottomAngleIV;
      ImageView rightBottomAngleIV = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomAngleIV == null) {
        break missingId;
      }

      id = R.id.roomBottomBarBtn;
      ImageButton roomBottomBarBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomBottomBarBtn == null) {
        break missingId;
      }

      id = R.id.roomConnBtn;
      MaterialButton roomConnBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomConnBtn == null) {
        break missingId;
      }

      id = R.id.roomConnCl;
      ConstraintLayout roomConnCl = ViewBindings.findChildViewById(rootView, id);
      if (roomConnCl == null) {
        break missingId;
      }

      id = R.id.roomConnIv;
      AppCompatImageView roomConnIv = ViewBindings.findChildViewById(rootView, id);
      if (roomConnIv == null) {
        break missingId;
      }

      id = R.id.roomConnMsgTv;
      MaterialTextView roomConnMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (roomConnMsgTv == null) {
        break missingId;
      }

      id = R.id.roomConnPb;
      ProgressBar roomConnPb = ViewBindings.findChildViewById(rootView, id);
      if (roomConnPb == null) {
        break missingId;
      }

      id = R.id.roomConnTitleTv;
      MaterialTextView roomConnTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (roomConnTitleTv == null) {
        break missingId;
      }

      id = R.id.roomControlTb;
      ConstraintLayout roomControlTb = ViewBindings.findChildViewById(rootView, id);
      if (roomControlTb == null) {
        break missingId;
      }

      id = R.id.roomDownBtn;
      ImageButton roomDownBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomDownBtn == null) {
        break missingId;
      }

      id = R.id.roomFavoriteBtn;
      ImageButton roomFavoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomFavoriteBtn == null) {
        break missingId;
      }

      id = R.id.roomMainContainer;
      ConstraintLayout roomMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomMainContainer == null) {
        break missingId;
      }

      id = R.id.roomMoveToast;
      TextView roomMoveToast = ViewBindings.findChildViewById(rootView, id);
      if (roomMoveToast == null) {
        break missingId;
      }

      id = R.id.roomOnboardingContainer;
      FrameLayout roomOnboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomOnboardingContainer == null) {
        break missingId;
      }

      id = R.id.roomPrecisePositionBtn;
      ImageButton roomPrecisePositionBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomPrecisePositionBtn == null) {
        break missingId;
      }

      id = R.id.roomStopBtn;
      ImageButton roomStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomStopBtn == null) {
        break missingId;
      }

      id = R.id.roomTiltBtn;
      ImageButton roomTiltBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomTiltBtn == null) {
        break missingId;
      }

      id = R.id.roomTopBarBtn;
      ImageButton roomTopBarBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomTopBarBtn == null) {
        break missingId;
      }

      id = R.id.roomUpBtn;
      ImageButton roomUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (roomUpBtn == null) {
        break missingId;
      }

      id = R.id.roomWindowFl;
      FrameLayout roomWindowFl = ViewBindings.findChildViewById(rootView, id);
      if (roomWindowFl == null) {
        break missingId;
      }

      id = R.id.roomWindowMarkerFl;
      ConstraintLayout roomWindowMarkerFl = ViewBindings.findChildViewById(rootView, id);
      if (roomWindowMarkerFl == null) {
        break missingId;
      }

      id = R.id.roomWindowSb;
      // Same check as the others. If VerticalBlindBar is renamed or moved, the layout's tag and
      // this type must change together, or inflation or this cast fails.
      VerticalBlindBar roomWindowSb = ViewBindings.findChildViewById(rootView, id);
      if (roomWindowSb == null) {
        break missingId;
      }

      id = R.id.tiltBarProgressTv;
      TextView tiltBarProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (tiltBarProgressTv == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MaterialTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.topBarProgressTv;
      TextView topBarProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (topBarProgressTv == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      // This is the last lookup. Adding a view to the layout with an id needs a matching field,
      // constructor parameter and lookup here for this class to expose it.
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every child is found. A root of another
      // class passes all lookups and then fails here with ClassCastException, not with the
      // missing-view message.
      return new ActivityRoomcontrolBinding((ConstraintLayout) rootView, bottomBarProgressTv,
          cancelBtn, composeView, controlButtons, leftBottomAngleIV, navigationDoneBtn,
          navigationIcon, newControlButtons, oldControlButtons, rightBottomAngleIV,
          roomBottomBarBtn, roomConnBtn, roomConnCl, roomConnIv, roomConnMsgTv, roomConnPb,
          roomConnTitleTv, roomControlTb, roomDownBtn, roomFavoriteBtn, roomMainContainer,
          roomMoveToast, roomOnboardingContainer, roomPrecisePositionBtn, roomStopBtn, roomTiltBtn,
          roomTopBarBtn, roomUpBtn, roomWindowFl, roomWindowMarkerFl, roomWindowSb, tiltBarProgressTv,
          toolbarTitle, topBarProgressTv, viewBottom);
    }
    // getResourceName turns the numeric id into its full resource name, so the message points at
    // the layout entry and not a raw integer. If the id cannot be resolved, Resources throws its
    // own not-found exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers of bind and inflate
    // never receive a partly bound object. The message names only the first missing view, even if
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
