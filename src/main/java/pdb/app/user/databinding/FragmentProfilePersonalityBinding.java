/*
 * Binds the personality feed screen's layout: a refresh container, a list of feed items, a sort
 * and filter bar and a state container. inflate builds the tree from the layout resource and
 * passes it to bind. bind fetches the four children in order and throws with the name of the first
 * one it cannot find.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentProfilePersonalityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Looked up by the id rvPersonalityFeeds, not by a name matching this field, so the field and
   * the id can be renamed independently.
   */
  @NonNull
  public final RecyclerView personalityFeeds;

  @NonNull
  public final SortFilterView searchFilterView;

  @NonNull
  public final StateLayout stateLayout;

  public FragmentProfilePersonalityBinding(@NonNull RelativeLayout rootLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView personalityFeeds,
      @NonNull SortFilterView searchFilterView, @NonNull StateLayout stateLayout) {
    this.rootLayout = rootLayout;
    this.refreshLayout = refreshLayout;
    this.personalityFeeds = personalityFeeds;
    this.searchFilterView = searchFilterView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentProfilePersonalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilePersonalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards only if asked; attachToParent set to true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_profile_personality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilePersonalityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.refreshLayout;
      // The order of these lookups decides which id is reported when several views are missing:
      // with both refreshLayout and stateLayout absent, only refreshLayout is named.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvPersonalityFeeds;
      RecyclerView personalityFeeds = ViewBindings.findChildViewById(rootView, id);
      if (personalityFeeds == null) {
        break missingId;
      }

      id = R.id.searchFilterView;
      SortFilterView searchFilterView = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterView == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // Requires the passed view to be a RelativeLayout; any other root type fails with
      // ClassCastException after all lookups succeed.
      return new FragmentProfilePersonalityBinding((RelativeLayout) rootView, refreshLayout,
          personalityFeeds, searchFilterView, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
