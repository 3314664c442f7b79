/*
 * Wraps the category layout in an object that exposes each required child view as a typed,
 * non-null field. inflate builds the tree from R.layout.fragment_category and passes its root to
 * bind. bind looks up every child by id in a fixed order and gives them all to the constructor at
 * once. If a lookup fails, bind throws with the resource name of the first missing id, so no
 * partially filled binding is ever returned.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SearchInput;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.OnlineUsersView;

/**
 * Implementing ViewBinding lets shared code reach the tree through getRoot without knowing the
 * concrete layout.
 */
public final class FragmentCategoryBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the incoming root to this class after all lookups
   * succeed.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ConstraintLayout barContent;

  @NonNull
  public final LinearLayout layoutDiscussion;

  @NonNull
  public final FrameLayout layoutListTop;

  /**
   * Looked up by its own id and kept separate from the stateLayout field, although both have the
   * same type.
   */
  @NonNull
  public final StateLayout listStateLayout;

  @NonNull
  public final OnlineUsersView onlineUsersView;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final SearchInput searchInput;

  @NonNull
  public final SortFilterView sortFilterView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ViewPager2 subCategoryPager;

  @NonNull
  public final PBDTextView tvCatName;

  @NonNull
  public final PBDTextView tvDiscussions;

  @NonNull
  public final PBDTextView tvDiscussionsCount;

  @NonNull
  public final PBDTextView tvProfile;

  @NonNull
  public final PBDTextView tvTopList;

  public FragmentCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull ConstraintLayout barContent,
      @NonNull LinearLayout layoutDiscussion, @NonNull FrameLayout layoutListTop,
      @NonNull StateLayout listStateLayout, @NonNull OnlineUsersView onlineUsersView,
      @NonNull RecyclerView rvResults, @NonNull NestedScrollView scrollContent,
      @NonNull SearchInput searchInput, @NonNull SortFilterView sortFilterView,
      @NonNull StateLayout stateLayout, @NonNull ViewPager2 subCategoryPager,
      @NonNull PBDTextView tvCatName, @NonNull PBDTextView tvDiscussions,
      @NonNull PBDTextView tvDiscussionsCount, @NonNull PBDTextView tvProfile,
      @NonNull PBDTextView tvTopList) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.barContent = barContent;
    this.layoutDiscussion = layoutDiscussion;
    this.layoutListTop = layoutListTop;
    this.listStateLayout = listStateLayout;
    this.onlineUsersView = onlineUsersView;
    this.rvResults = rvResults;
    this.scrollContent = scrollContent;
    this.searchInput = searchInput;
    this.sortFilterView = sortFilterView;
    this.stateLayout = stateLayout;
    this.subCategoryPager = subCategoryPager;
    this.tvCatName = tvCatName;
    this.tvDiscussions = tvDiscussions;
    this.tvDiscussionsCount = tvDiscussionsCount;
    this.tvProfile = tvProfile;
    this.tvTopList = tvTopList;
  }

  /**
   * Returns the root with its concrete class, a covariant override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must place the returned root in a hierarchy itself.
   */
  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params, while the false
    // argument defers attaching until after inflation.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start from root, so whether it was attached does not change the result.
    return bind(root);
  }

  /**
   * Accepts any root of the layout's root class whose descendants carry every id below, whether or
   * not it came from inflate.
   */
  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw, with id left at
    // the lookup that just failed.
    missingId: {
      id = R.id.appTopBar;
      // findChildViewById searches beneath rootView and yields null when no view has the id.
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.barContent;
      ConstraintLayout barContent = ViewBindings.findChildViewById(rootView, id);
      if (barContent == null) {
        break missingId;
      }

      id = R.id.layoutDiscussion;
      LinearLayout layoutDiscussion = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscussion == null) {
        break missingId;
      }

      id = R.id.layoutListTop;
      FrameLayout layoutListTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutListTop == null) {
        break missingId;
      }

      id = R.id.listStateLayout;
      StateLayout listStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (listStateLayout == null) {
        break missingId;
      }

      id = R.id.onlineUsersView;
      OnlineUsersView onlineUsersView = ViewBindings.findChildViewById(rootView, id);
      if (onlineUsersView == null) {
        break missingId;
      }

      id = R.id.rvResults;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.searchInput;
      SearchInput searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.sortFilterView;
      SortFilterView sortFilterView = ViewBindings.findChildViewById(rootView, id);
      if (sortFilterView == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.subCategoryPager;
      // The pager is required like any other view; bind only finds it and attaches no adapter.
      ViewPager2 subCategoryPager = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryPager == null) {
        break missingId;
      }

      id = R.id.tvCatName;
      PBDTextView tvCatName = ViewBindings.findChildViewById(rootView, id);
      if (tvCatName == null) {
        break missingId;
      }

      id = R.id.tvDiscussions;
      PBDTextView tvDiscussions = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscussions == null) {
        break missingId;
      }

      id = R.id.tvDiscussionsCount;
      PBDTextView tvDiscussionsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscussionsCount == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      PBDTextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvTopList;
      PBDTextView tvTopList = ViewBindings.findChildViewById(rootView, id);
      if (tvTopList == null) {
        break missingId;
      }

      // This cast runs only after every lookup succeeds, so a root of another class raises
      // ClassCastException, not the missing-view error.
      return new FragmentCategoryBinding((CoordinatorLayout) rootView, appTopBar, barContent,
          layoutDiscussion, layoutListTop, listStateLayout, onlineUsersView, rvResults,
          scrollContent, searchInput, sortFilterView, stateLayout, subCategoryPager, tvCatName,
          tvDiscussions, tvDiscussionsCount, tvProfile, tvTopList);
    }
    // For example, if both tvProfile and tvTopList are absent, the lookup breaks at tvProfile
    // first, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
