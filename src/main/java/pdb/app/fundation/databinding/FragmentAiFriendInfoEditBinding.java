/*
 * Gives typed access to the views of the AI friend info edit layout. inflate builds
 * R.layout.fragment_ai_friend_info_edit and passes its root to bind, which finds eight required
 * children by id in a fixed order. The binding is constructed only when every lookup succeeds;
 * otherwise the first missing id is reported in a NullPointerException. The root is held as a
 * RelativeLayout and returned by getRoot.
 */
package pdb.app.fundation.databinding;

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
import pdb.app.fundation.R;

public final class FragmentAiFriendInfoEditBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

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

  /**
   * Fields are assigned as passed. The four trailing PBDTextView parameters share a type, so their
   * order must match the call in bind.
   */
  public FragmentAiFriendInfoEditBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull PBDEditTextView editUsername,
      @NonNull FrameLayout inputLayout, @NonNull LoadingView loadingView,
      @NonNull PBDTextView tvChoose, @NonNull PBDTextView tvLengthHint,
      @NonNull PBDTextView tvLetterLimit, @NonNull PBDTextView tvTypeLimit) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static FragmentAiFriendInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFriendInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent. Attaching
    // is done by hand, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_ai_friend_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFriendInfoEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // A null lookup breaks out of this block with id still naming that view. For example, if
    // tvChoose is absent, the message names it and the three text views after it are never
    // searched.
    missingId: {
      id = R.id.appTopBar;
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

      // Reached only when all eight lookups succeed; the root is cast here.
      return new FragmentAiFriendInfoEditBinding((RelativeLayout) rootView, appTopBar, editUsername,
          inputLayout, loadingView, tvChoose, tvLengthHint, tvLetterLimit, tvTypeLimit);
    }
    // Resolves the recorded id to its resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
