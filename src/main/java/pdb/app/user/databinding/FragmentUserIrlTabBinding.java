/*
 * Binds the user irl tab layout, a FrameLayout whose one required child is the stories
 * RecyclerView. inflate builds the view tree from the layout resource, and bind returns a holder
 * only when that list is present.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentUserIrlTabBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvStories;

  public FragmentUserIrlTabBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvStories) {
    this.rootView = rootView;
    this.rvStories = rvStories;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserIrlTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserIrlTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The addView below attaches
    // the view only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_user_irl_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserIrlTabBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be R.id.rvStories when the throw is reached.
    missingId: {
      id = R.id.rvStories;
      RecyclerView rvStories = ViewBindings.findChildViewById(rootView, id);
      if (rvStories == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with a different root type fails with
      // ClassCastException.
      return new FragmentUserIrlTabBinding((FrameLayout) rootView, rvStories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
