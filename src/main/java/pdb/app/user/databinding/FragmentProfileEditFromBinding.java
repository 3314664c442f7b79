/*
 * Binds the child views of the origin editing layout, whose root is a RelativeLayout. bind looks
 * up appTopBar, editFrom, loadingView and tvLengthHint in that order. It returns a binding holding
 * all four, or throws a NullPointerException naming the first id that was not found. inflate
 * inflates the layout, optionally adds it to a parent, and hands the root to bind.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentProfileEditFromBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be a RelativeLayout or
   * a subclass.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PBDEditTextView editFrom;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvLengthHint;

  public FragmentProfileEditFromBinding(@NonNull RelativeLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull PBDEditTextView editFrom,
      @NonNull LoadingView loadingView, @NonNull PBDTextView tvLengthHint) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.editFrom = editFrom;
    this.loadingView = loadingView;
    this.tvLengthHint = tvLengthHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Attaching separately keeps the inflated
   * root, not parent, as the value handed to bind.
   */
  @NonNull
  public static FragmentProfileEditFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_edit_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditFromBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Example: with appTopBar present but editFrom absent, the second break fires, id stays
    // R.id.editFrom, and the later lookups never run.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.editFrom;
      PBDEditTextView editFrom = ViewBindings.findChildViewById(rootView, id);
      if (editFrom == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvLengthHint;
      PBDTextView tvLengthHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLengthHint == null) {
        break missingId;
      }

      // Only reached when every lookup found its view; a root of the wrong type throws
      // ClassCastException here.
      return new FragmentProfileEditFromBinding((RelativeLayout) rootView, appTopBar, editFrom,
          loadingView, tvLengthHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
