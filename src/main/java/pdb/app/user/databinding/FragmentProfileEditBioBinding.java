/*
 * Binds the child views of the bio editing layout to typed fields under a LinearLayout root.
 * inflate inflates the layout and passes its root to bind. bind looks up appTopBar, editBio,
 * loadingView and tvLengthHint in that order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The constructor only stores the
 * references.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LoadingView;
import pdb.app.base.wigets.PBDEditTextView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.user.R;

public final class FragmentProfileEditBioBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final PBDEditTextView editBio;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PBDTextView tvLengthHint;

  public FragmentProfileEditBioBinding(@NonNull LinearLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull PBDEditTextView editBio,
      @NonNull LoadingView loadingView, @NonNull PBDTextView tvLengthHint) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.editBio = editBio;
    this.loadingView = loadingView;
    this.tvLengthHint = tvLengthHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEditBioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The root is added here rather than by the
   * inflater, so that bind receives the root itself and not parent.
   */
  @NonNull
  public static FragmentProfileEditBioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_edit_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEditBioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Example: if appTopBar and editBio are found but loadingView is not, the break leaves id at
    // R.id.loadingView, and that name appears in the exception.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.editBio;
      PBDEditTextView editBio = ViewBindings.findChildViewById(rootView, id);
      if (editBio == null) {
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

      // Reached only when all four lookups return non-null; a root of another type fails the cast
      // here.
      return new FragmentProfileEditBioBinding((LinearLayout) rootView, appTopBar, editBio,
          loadingView, tvLengthHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
