/*
 * Turns an inflated fragment_home_community_tab root into typed fields. bind finds the four
 * children in order, stops at the first one that is absent and reports its resource name in a
 * NullPointerException. Each inflate call inflates detached and attaches afterwards only when
 * asked, so bind gets the layout root itself, which must be a RelativeLayout.
 */
package pdb.app.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.community.R;

/**
 * Binding of fragment_home_community_tab: the community tab's top bar with its tabs, the pager of
 * the feeds and the new-post button with its pulse background.
 */
public final class FragmentHomeCommunityTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any widget with this id is accepted.
   */
  @NonNull
  public final View addPostBg;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ImageButton ivNewPost;

  @NonNull
  public final ViewPager2 tabPager;

  private FragmentHomeCommunityTabBinding(@NonNull RelativeLayout rootView, @NonNull View addPostBg,
      @NonNull AppTopBar appTopBar, @NonNull ImageButton ivNewPost, @NonNull ViewPager2 tabPager) {
    this.rootView = rootView;
    this.addPostBg = addPostBg;
    this.appTopBar = appTopBar;
    this.ivNewPost = ivNewPost;
    this.tabPager = tabPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCommunityTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeCommunityTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_community_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCommunityTabBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after the block names the one that was missing.
    int id;
    missingId: {
      id = R.id.addPostBg;
      View addPostBg = ViewBindings.findChildViewById(rootView, id);
      if (addPostBg == null) {
        break missingId;
      }

      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.ivNewPost;
      // The found view is assigned to an ImageButton variable, so a view of another class with
      // this id fails with ClassCastException, not with the missing-view error.
      ImageButton ivNewPost = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPost == null) {
        break missingId;
      }

      id = R.id.tabPager;
      ViewPager2 tabPager = ViewBindings.findChildViewById(rootView, id);
      if (tabPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new FragmentHomeCommunityTabBinding((RelativeLayout) rootView, addPostBg, appTopBar,
          ivNewPost, tabPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
