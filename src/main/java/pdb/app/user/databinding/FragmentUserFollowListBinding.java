/*
 * Binds the user follow list layout to typed fields for its top bar, pager, search result list,
 * search input and tab layout. inflate builds the view tree from the layout resource and hands the
 * root to bind. bind looks up each required child in a fixed order and builds the holder only
 * after all five are found, so an instance never has a null field. The holder only keeps
 * references to views that already exist and creates no state of its own.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.SearchInput;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentUserFollowListBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to ConstraintLayout, so a layout
   * whose root has another type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final SearchInput searchInput;

  @NonNull
  public final TabLayout tabLayout;

  public FragmentUserFollowListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull ViewPager2 pager,
      @NonNull RecyclerView rvSearchResult, @NonNull SearchInput searchInput,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.pager = pager;
    this.rvSearchResult = rvSearchResult;
    this.searchInput = searchInput;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFollowListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params. Attaching happens separately below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_user_follow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFollowListBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it identifies the view that was missing.
    int id;
    // Lookups run in the order written, and the first null breaks out of this block and skips the
    // constructor. For example, if appTopBar is found but pager is not, id is R.id.pager when
    // control reaches the throw.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rvSearchResult;
      RecyclerView rvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.searchInput;
      SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentUserFollowListBinding((ConstraintLayout) rootView, appTopBar, pager,
          rvSearchResult, searchInput, tabLayout);
    }
    // getResourceName turns the numeric id back into its resource name, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
