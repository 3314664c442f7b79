/*
 * Binds the fragment_my_joined_community layout, whose root is itself a RecyclerView, so no
 * children are looked up. bind only checks the root for null and casts it, which makes rootView
 * and recyclerView the same object.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pdb.app.user.R;

public final class FragmentMyJoinedCommunityBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentMyJoinedCommunityBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyJoinedCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyJoinedCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_joined_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyJoinedCommunityBinding bind(@NonNull View rootView) {
    // Besides the cast below, this check is the only failure path; there is no child ID to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed to bind is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;
    // Both constructor arguments are the same reference, so getRoot() and recyclerView always
    // refer to one view.
    return new FragmentMyJoinedCommunityBinding((RecyclerView) rootView, recyclerView);
  }
}
