/*
 * Binds the username editing screen's layout to typed fields, so callers reach its top bar, edit
 * field, input frame, loading view and four text labels without looking each one up by id. Either
 * inflate overload builds the view tree from the layout resource and hands it to bind. bind finds
 * each required child in a fixed order and fails fast with the first absent id. The resulting
 * object only holds references; it keeps no other state and does not update when the tree changes.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentProfileEditUsernameBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, returned by getRoot; bind obtains it by casting the
   * view it was given, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PBDEditTextView editUsername;

  @NonNull
  public final FrameLayout inputLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvChoose;

  @NonNull
  public final PBDTextView tvLengthHint;

  @NonNull
  public final PBDTextView tvLetterLimit;

  @NonNull
  public final PBDTextView tvTypeLimit;

  public FragmentProfileEditUsernameBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppTopBar appTopBar, @NonNull PBDEditTextView editUsername,
      @NonNull FrameLayout inputLayout, @NonNull LoadingView loadingView,
      @NonNull PBDTextView tvChoose, @NonNull PBDTextView tvLengthHint,
      @NonNull PBDTextView tvLetterLimit, @NonNull PBDTextView tvTypeLimit) {
    this.rootLayout = rootLayout;
    this.appTopBar = appTopBar;
    this.editUsername = editUsername;
    this.inputLayout = inputLayout;
    this.loadingView = loadingView;
    this.tvChoose = tvChoose;
    this.tvLengthHint = tvLengthHint;
    this.tvLetterLimit = tvLetterLimit;
    this.tvTypeLimit = tvTypeLimit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentProfileEditUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and must
    // be added to the hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEditUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches separately below, so the parent only supplies layout
    // parameters during inflation; a caller passing attachToParent as true must also give a
    // non-null parent, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_profile_edit_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditUsernameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appTopBar;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing matches or the root is not a ViewGroup.
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.editUsername;
      PBDEditTextView editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      FrameLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvChoose;
      PBDTextView tvChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvChoose == null) {
        break missingId;
      }

      id = R.id.tvLengthHint;
      PBDTextView tvLengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthHint == null) {
        break missingId;
      }

      id = R.id.tvLetterLimit;
      PBDTextView tvLetterLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterLimit == null) {
        break missingId;
      }

      id = R.id.tvTypeLimit;
      PBDTextView tvTypeLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLimit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout,
      // even when every child was found.
      return new FragmentProfileEditUsernameBinding((RelativeLayout) rootView, appTopBar,
          editUsername, inputLayout, loadingView, tvChoose, tvLengthHint, tvLetterLimit,
          tvTypeLimit);
    }
    // getResourceName yields the full package:type/entry form, so if the loading view is absent
    // the message ends with that resource's full name rather than its bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
