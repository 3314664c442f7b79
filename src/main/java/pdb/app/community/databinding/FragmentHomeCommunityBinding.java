/*
 * The bind method looks up each required child by id in a fixed order and keeps the id being tried
 * in a local. The first lookup that returns null breaks out of the labelled block, and that id's
 * resource name goes into a NullPointerException. The inflate methods always inflate without
 * attaching and add the root themselves when asked, so bind always receives the layout's own root.
 * That root is cast to PagerGestureImproveLinearView, so binding a view of another class throws
 * ClassCastException.
 */
package pdb.app.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.wigets.PagerGestureImproveLinearView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.community.R;

/**
 * Binding of fragment_home_community: a feed list in a pull-to-refresh layout, inside a state
 * layout, under a pager-gesture root.
 */
public final class FragmentHomeCommunityBinding implements ViewBinding {
  @NonNull
  private final PagerGestureImproveLinearView rootView;

  @NonNull
  public final RecyclerView feedsRecycler;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Private, so an instance comes only from bind, after every child has been found.
   */
  private FragmentHomeCommunityBinding(@NonNull PagerGestureImproveLinearView rootView,
      @NonNull RecyclerView feedsRecycler, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.feedsRecycler = feedsRecycler;
    this.refreshLayout = refreshLayout;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public PagerGestureImproveLinearView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_home_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCommunityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.feedsRecycler;
      // Matches the root's descendants but not the root itself.
      RecyclerView feedsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (feedsRecycler == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      return new FragmentHomeCommunityBinding((PagerGestureImproveLinearView) rootView, feedsRecycler,
          refreshLayout, stateLayout);
    }
    // For example, with the list present but no refreshLayout, id still holds refreshLayout's id
    // when the block breaks, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
