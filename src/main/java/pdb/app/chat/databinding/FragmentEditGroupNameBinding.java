/*
 * Binds the edit group name layout to typed fields. It has a RelativeLayout root with a top bar,
 * an edit field named editUsername, a FrameLayout named inputLayout, a LoadingView, and four
 * PBDTextViews: tvChoose, tvLengthHint, tvLetterLimit and tvTypeLimit. inflate creates the view
 * tree and always ends in bind, which looks up all eight children by id in the same order as the
 * constructor parameters. A child that cannot be found stops the lookups and throws a
 * NullPointerException naming that id, so a partly filled binding is never built.
 */
package pdb.app.chat.databinding;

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
import pdb.app.chat.R;
import pdb.app.chat.R;

public final class FragmentEditGroupNameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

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
   * Stores the resolved views as public final fields; bind calls this only after every lookup has
   * succeeded.
   */
  public FragmentEditGroupNameBinding(@NonNull RelativeLayout root,
      @NonNull AppTopBar appTopBar, @NonNull PBDEditTextView editUsername,
      @NonNull FrameLayout inputLayout, @NonNull LoadingView loadingView,
      @NonNull PBDTextView tvChoose, @NonNull PBDTextView tvLengthHint,
      @NonNull PBDTextView tvLetterLimit, @NonNull PBDTextView tvTypeLimit) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static FragmentEditGroupNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is inflated without layout params from a parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditGroupNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asked to attach; attaching happens just
    // below through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditGroupNameBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight lookups sets id first, so a break from any of them leaves id at the one
    // that failed. For example, a missing tvLetterLimit breaks on the seventh lookup and its name
    // appears in the message.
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

      // The RelativeLayout cast requires the inflated root to be a RelativeLayout.
      return new FragmentEditGroupNameBinding((RelativeLayout) rootView, appTopBar, editUsername,
          inputLayout, loadingView, tvChoose, tvLengthHint, tvLetterLimit, tvTypeLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
