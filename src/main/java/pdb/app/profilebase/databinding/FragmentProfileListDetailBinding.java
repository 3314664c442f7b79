/*
 * Wraps the fragment_profile_list_detail layout, whose CoordinatorLayout root holds twenty-two
 * required children, and gives each of them a typed final field. inflate creates the tree and
 * passes it to bind. bind resolves every child by id in declaration order and constructs the
 * binding only when all are found; otherwise it throws naming the first absent id. Nothing is
 * cached between calls, so each bind on a new tree does all twenty-two lookups again.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.TabView;
import pdb.app.base.wigets.WaterDropView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.OnlineUsersView;

public final class FragmentProfileListDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ConstraintLayout barContent;

  @NonNull
  public final NestedScrollView contentScroller;

  @NonNull
  public final WaterDropView dropLoading;

  @NonNull
  public final PDBImageView hotPostArrow;

  @NonNull
  public final AdapterViewFlipper hotPostFlipper;

  @NonNull
  public final PDBImageView ivMainCover;

  @NonNull
  public final PDBImageView ivPost;

  @NonNull
  public final FlowLabelsView labelVotes;

  /**
   * Typed as TabView; the lookup in bind assigns to a TabView variable, so the layout must use
   * that class under the id layoutFilter.
   */
  @NonNull
  public final TabView layoutFilter;

  @NonNull
  public final LinearLayout layoutPostCount;

  @NonNull
  public final LinearLayout layoutProfiles;

  @NonNull
  public final OnlineUsersView onlineUsersView;

  /**
   * A plain View; bind only requires that some view with id postClickArea exists.
   */
  @NonNull
  public final View postClickArea;

  @NonNull
  public final SortFilterView sortFilterView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ViewPager2 tabPagers;

  /**
   * A ConstraintLayout Barrier is still a View with an id, so it is looked up and required exactly
   * like the visible children.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final PBDTextView tvDesc;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvPostCount;

  @NonNull
  public final PBDTextView tvWiki;

  /**
   * Stores the resolved views and does no lookups or checks of its own; nothing here verifies that
   * the views come from the same tree or from this layout.
   */
  public FragmentProfileListDetailBinding(@NonNull CoordinatorLayout root,
      @NonNull AppTopBar appTopBar, @NonNull ConstraintLayout barContent,
      @NonNull NestedScrollView contentScroller, @NonNull WaterDropView dropLoading,
      @NonNull PDBImageView hotPostArrow, @NonNull AdapterViewFlipper hotPostFlipper,
      @NonNull PDBImageView ivMainCover, @NonNull PDBImageView ivPost,
      @NonNull FlowLabelsView labelVotes, @NonNull TabView layoutFilter,
      @NonNull LinearLayout layoutPostCount, @NonNull LinearLayout layoutProfiles,
      @NonNull OnlineUsersView onlineUsersView, @NonNull View postClickArea,
      @NonNull SortFilterView sortFilterView, @NonNull StateLayout stateLayout,
      @NonNull ViewPager2 tabPagers, @NonNull Barrier topBarrier, @NonNull PBDTextView tvDesc,
      @NonNull PBDTextView tvName, @NonNull PBDTextView tvPostCount,
      @NonNull PBDTextView tvWiki) {
    this.root = root;
    this.appTopBar = appTopBar;
    this.barContent = barContent;
    this.contentScroller = contentScroller;
    this.dropLoading = dropLoading;
    this.hotPostArrow = hotPostArrow;
    this.hotPostFlipper = hotPostFlipper;
    this.ivMainCover = ivMainCover;
    this.ivPost = ivPost;
    this.labelVotes = labelVotes;
    this.layoutFilter = layoutFilter;
    this.layoutPostCount = layoutPostCount;
    this.layoutProfiles = layoutProfiles;
    this.onlineUsersView = onlineUsersView;
    this.postClickArea = postClickArea;
    this.sortFilterView = sortFilterView;
    this.stateLayout = stateLayout;
    this.tabPagers = tabPagers;
    this.topBarrier = topBarrier;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvPostCount = tvPostCount;
    this.tvWiki = tvWiki;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentProfileListDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root starts detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileListDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false keeps the returned view as the root itself while
    // letting the inflater use the parent for layout params.
    View root = inflater.inflate(R.layout.fragment_profile_list_detail, parent, false);
    // Attaching with a null parent throws at addView, so a true flag needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileListDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // findChildViewById returns the view cast to the variable's type, so a view of the wrong class
    // under one of these ids throws ClassCastException rather than breaking out to the missing-id
    // error.
    missingId: {
      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.barContent;
      ConstraintLayout barContent = ViewBindings.findChildViewById(rootView, id);
      if (barContent == null) {
        break missingId;
      }

      id = R.id.contentScroller;
      NestedScrollView contentScroller = ViewBindings.findChildViewById(rootView, id);
      if (contentScroller == null) {
        break missingId;
      }

      id = R.id.dropLoading;
      WaterDropView dropLoading = ViewBindings.findChildViewById(rootView, id);
      if (dropLoading == null) {
        break missingId;
      }

      id = R.id.hotPostArrow;
      PDBImageView hotPostArrow = ViewBindings.findChildViewById(rootView, id);
      if (hotPostArrow == null) {
        break missingId;
      }

      id = R.id.hotPostFlipper;
      AdapterViewFlipper hotPostFlipper = ViewBindings.findChildViewById(rootView, id);
      if (hotPostFlipper == null) {
        break missingId;
      }

      id = R.id.ivMainCover;
      PDBImageView ivMainCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMainCover == null) {
        break missingId;
      }

      id = R.id.ivPost;
      PDBImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.labelVotes;
      FlowLabelsView labelVotes = ViewBindings.findChildViewById(rootView, id);
      if (labelVotes == null) {
        break missingId;
      }

      id = R.id.layoutFilter;
      TabView layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layoutPostCount;
      LinearLayout layoutPostCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostCount == null) {
        break missingId;
      }

      id = R.id.layoutProfiles;
      LinearLayout layoutProfiles = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfiles == null) {
        break missingId;
      }

      id = R.id.onlineUsersView;
      OnlineUsersView onlineUsersView = ViewBindings.findChildViewById(rootView, id);
      if (onlineUsersView == null) {
        break missingId;
      }

      id = R.id.postClickArea;
      View postClickArea = ViewBindings.findChildViewById(rootView, id);
      if (postClickArea == null) {
        break missingId;
      }

      id = R.id.sortFilterView;
      SortFilterView sortFilterView = ViewBindings.findChildViewById(rootView, id);
      if (sortFilterView == null) {
        break missingId;
      }

      // Checks run in field order; if tvWiki is the only absent child, all twenty-one earlier
      // lookups succeed before the break and the error names tvWiki.
      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tabPagers;
      ViewPager2 tabPagers = ViewBindings.findChildViewById(rootView, id);
      if (tabPagers == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPostCount;
      PBDTextView tvPostCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPostCount == null) {
        break missingId;
      }

      id = R.id.tvWiki;
      PBDTextView tvWiki = ViewBindings.findChildViewById(rootView, id);
      if (tvWiki == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several share a type, such as the
      // three PDBImageView and four PBDTextView views, so swapping two of those still compiles but
      // binds the wrong views.
      return new FragmentProfileListDetailBinding((CoordinatorLayout) rootView, appTopBar,
          barContent, contentScroller, dropLoading, hotPostArrow, hotPostFlipper, ivMainCover,
          ivPost, labelVotes, layoutFilter, layoutPostCount, layoutProfiles, onlineUsersView,
          postClickArea, sortFilterView, stateLayout, tabPagers, topBarrier, tvDesc, tvName,
          tvPostCount, tvWiki);
    }
    // id still holds the id of the lookup that failed, so the message names that child's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
