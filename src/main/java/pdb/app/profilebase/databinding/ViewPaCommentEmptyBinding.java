/*
 * Binds a layout that is a single PBDTextView with no children to look up. inflate creates it
 * detached and attaches it only on request, and bind just wraps the root.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.R;

public final class ViewPaCommentEmptyBinding implements ViewBinding {
  @NonNull
  public final PBDTextView rootView;

  public ViewPaCommentEmptyBinding(@NonNull PBDTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PBDTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaCommentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaCommentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws; with false, parent
    // is used only for layout params.
    View root = inflater.inflate(R.layout.view_pa_comment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaCommentEmptyBinding bind(@NonNull View rootView) {
    // The only check here is that rootView is non-null; there are no child IDs to resolve.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a PBDTextView and throws ClassCastException
    // otherwise.
    return new ViewPaCommentEmptyBinding((PBDTextView) rootView);
  }
}
