/*
 * Binds a layout that consists only of a FrameLayout root, with no child lookups. inflate builds
 * it detached and attaches it only when asked, and bind wraps the root as the single field.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pdb.app.profilebase.R;

public final class ViewPostCommentEmptyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ViewPostCommentEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPostCommentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPostCommentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only shapes the layout params. When attachToParent is true, parent must
    // be non-null, otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_post_comment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPostCommentEmptyBinding bind(@NonNull View rootView) {
    // No child IDs exist to resolve, so a null rootView is the only failure reported by message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a FrameLayout, or it throws ClassCastException.
    return new ViewPostCommentEmptyBinding((FrameLayout) rootView);
  }
}
