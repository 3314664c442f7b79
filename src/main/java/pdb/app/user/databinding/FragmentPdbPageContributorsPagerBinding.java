/*
 * Binds fragment_pdb_page_contributors_pager, whose root is a StateLayout holding a RecyclerView
 * with ID rvList. inflate builds the tree and passes it to bind, which requires that one child and
 * casts the root to StateLayout.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.StateLayout;
import pdb.app.user.R;

public final class FragmentPdbPageContributorsPagerBinding implements ViewBinding {
  @NonNull
  public final StateLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  public FragmentPdbPageContributorsPagerBinding(@NonNull StateLayout rootView,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdbPageContributorsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, which the caller attaches if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdbPageContributorsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pdb_page_contributors_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdbPageContributorsPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvList;
      // The search covers all descendants of the root, so rvList need not be a direct child.
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a StateLayout.
      return new FragmentPdbPageContributorsPagerBinding((StateLayout) rootView, rvList);
    }
    // With a single lookup, id here is always R.id.rvList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
