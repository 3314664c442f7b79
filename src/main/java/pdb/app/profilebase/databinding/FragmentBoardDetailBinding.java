/*
 * Wraps the board detail layout in an object that exposes each required child view as a typed,
 * non-null field. The static inflate methods build the view tree from
 * R.layout.fragment_board_detail and pass its root to bind. bind finds every child by id and hands
 * them all to the constructor in one call. The fields are set once there and never reassigned, so
 * a binding describes one inflated tree. If any child is absent, bind throws before a binding
 * exists, so a caller gets either every field set or no binding at all.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.FixBgCoordinateLayout;
import pdb.app.base.wigets.JoinStateView;
import pdb.app.base.wigets.MaskImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StackCircleImageGroup;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.WaterDropView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.OnlineUsersView;

/**
 * Implementing ViewBinding lets generic code reach the tree through getRoot without knowing this
 * layout's concrete type.
 */
public final class FragmentBoardDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree, typed as the layout's root class; bind casts to this class, so a
   * root of any other class fails there.
   */
  @NonNull
  public final FixBgCoordinateLayout rootView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ConstraintLayout barContent;

  @NonNull
  public final NestedScrollView contentScroller;

  @NonNull
  public final PDBImageView crown;

  @NonNull
  public final View dividerWiki;

  @NonNull
  public final WaterDropView dropLoading;

  /**
   * Found by its own id, separate from the stateLayout field below; the two are distinct views
   * even though they share a type.
   */
  @NonNull
  public final StateLayout feedStateLayout;

  @NonNull
  public final ImageButton ivAdd;

  @NonNull
  public final PDBImageView ivArrow;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final MaskImageView ivHeaderBg;

  @NonNull
  public final JoinStateView joinStateView;

  @NonNull
  public final LinearLayout layoutFeeds;

  @NonNull
  public final OnlineUsersView onlineUsersView;

  @NonNull
  public final RecyclerView rvFeeds;

  @NonNull
  public final SortFilterView sortFilterView;

  @NonNull
  public final StackCircleImageGroup stackImages;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * A ConstraintLayout Barrier draws nothing, but it has an id in this layout, so bind requires it
   * like any other child.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final FrameLayout topUserWrapper;

  @NonNull
  public final PBDTextView tvMemberCount;

  @NonNull
  public final PBDTextView tvPostCount;

  @NonNull
  public final PBDTextView tvSubCatName;

  @NonNull
  public final PBDTextView tvTitle;

  @NonNull
  public final PDBImageView tvViewPersonality;

  @NonNull
  public final PBDTextView tvWiki;

  @NonNull
  public final View viewDetail;

  public FragmentBoardDetailBinding(@NonNull FixBgCoordinateLayout rootView,
      @NonNull AppTopBar appTopBar, @NonNull ConstraintLayout barContent,
      @NonNull NestedScrollView contentScroller, @NonNull PDBImageView crown,
      @NonNull View dividerWiki, @NonNull WaterDropView dropLoading,
      @NonNull StateLayout feedStateLayout, @NonNull ImageButton ivAdd,
      @NonNull PDBImageView ivArrow, @NonNull ImageView ivCover, @NonNull MaskImageView ivHeaderBg,
      @NonNull JoinStateView joinStateView, @NonNull LinearLayout layoutFeeds,
      @NonNull OnlineUsersView onlineUsersView, @NonNull RecyclerView rvFeeds,
      @NonNull SortFilterView sortFilterView, @NonNull StackCircleImageGroup stackImages,
      @NonNull StateLayout stateLayout, @NonNull Barrier topBarrier,
      @NonNull FrameLayout topUserWrapper, @NonNull PBDTextView tvMemberCount,
      @NonNull PBDTextView tvPostCount, @NonNull PBDTextView tvSubCatName,
      @NonNull PBDTextView tvTitle, @NonNull PDBImageView tvViewPersonality,
      @NonNull PBDTextView tvWiki, @NonNull View viewDetail) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.barContent = barContent;
    this.contentScroller = contentScroller;
    this.crown = crown;
    this.dividerWiki = dividerWiki;
    this.dropLoading = dropLoading;
    this.feedStateLayout = feedStateLayout;
    this.ivAdd = ivAdd;
    this.ivArrow = ivArrow;
    this.ivCover = ivCover;
    this.ivHeaderBg = ivHeaderBg;
    this.joinStateView = joinStateView;
    this.layoutFeeds = layoutFeeds;
    this.onlineUsersView = onlineUsersView;
    this.rvFeeds = rvFeeds;
    this.sortFilterView = sortFilterView;
    this.stackImages = stackImages;
    this.stateLayout = stateLayout;
    this.topBarrier = topBarrier;
    this.topUserWrapper = topUserWrapper;
    this.tvMemberCount = tvMemberCount;
    this.tvPostCount = tvPostCount;
    this.tvSubCatName = tvSubCatName;
    this.tvTitle = tvTitle;
    this.tvViewPersonality = tvViewPersonality;
    this.tvWiki = tvWiki;
    this.viewDetail = viewDetail;
  }

  /**
   * Narrows ViewBinding.getRoot's return type to the root class, so callers need no cast.
   */
  @Override
  @NonNull
  public FixBgCoordinateLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params generated from a container, and the caller must
   * add it to the hierarchy itself.
   */
  @NonNull
  public static FragmentBoardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static FragmentBoardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attaching is always false here and done by hand below.
    View root = inflater.inflate(R.layout.fragment_board_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and lookups start from root either way, so the result is the
    // same whether or not it was attached.
    return bind(root);
  }

  /**
   * Works on any tree whose root is the layout's root class and whose descendants carry every id
   * below, not just one built by inflate.
   */
  @NonNull
  public static FragmentBoardDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, with
    // id still holding the lookup that failed.
    missingId: {
      id = R.id.appTopBar;
      // findChildViewById searches the views beneath rootView for the id, and a null result means
      // the layout has no view with it.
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

      id = R.id.crown;
      PDBImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.dividerWiki;
      View dividerWiki = ViewBindings.findChildViewById(rootView, id);
      if (dividerWiki == null) {
        break missingId;
      }

      id = R.id.dropLoading;
      WaterDropView dropLoading = ViewBindings.findChildViewById(rootView, id);
      if (dropLoading == null) {
        break missingId;
      }

      id = R.id.feedStateLayout;
      StateLayout feedStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedStateLayout == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageButton ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      PDBImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivHeaderBg;
      MaskImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.joinStateView;
      JoinStateView joinStateView = ViewBindings.findChildViewById(rootView, id);
      if (joinStateView == null) {
        break missingId;
      }

      id = R.id.layoutFeeds;
      LinearLayout layoutFeeds = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeeds == null) {
        break missingId;
      }

      id = R.id.onlineUsersView;
      OnlineUsersView onlineUsersView = ViewBindings.findChildViewById(rootView, id);
      if (onlineUsersView == null) {
        break missingId;
      }

      id = R.id.rvFeeds;
      RecyclerView rvFeeds = ViewBindings.findChildViewById(rootView, id);
      if (rvFeeds == null) {
        break missingId;
      }

      id = R.id.sortFilterView;
      SortFilterView sortFilterView = ViewBindings.findChildViewById(rootView, id);
      if (sortFilterView == null) {
        break missingId;
      }

      id = R.id.stackImages;
      StackCircleImageGroup stackImages = ViewBindings.findChildViewById(rootView, id);
      if (stackImages == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.topUserWrapper;
      FrameLayout topUserWrapper = ViewBindings.findChildViewById(rootView, id);
      if (topUserWrapper == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      PBDTextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tvPostCount;
      PBDTextView tvPostCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPostCount == null) {
        break missingId;
      }

      id = R.id.tvSubCatName;
      PBDTextView tvSubCatName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubCatName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      PBDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViewPersonality;
      PDBImageView tvViewPersonality = ViewBindings.findChildViewById(rootView, id);
      if (tvViewPersonality == null) {
        break missingId;
      }

      id = R.id.tvWiki;
      PBDTextView tvWiki = ViewBindings.findChildViewById(rootView, id);
      if (tvWiki == null) {
        break missingId;
      }

      id = R.id.viewDetail;
      View viewDetail = ViewBindings.findChildViewById(rootView, id);
      if (viewDetail == null) {
        break missingId;
      }

      // The cast comes only after every lookup succeeds, so a root of the wrong class raises
      // ClassCastException rather than the missing-view error.
      return new FragmentBoardDetailBinding((FixBgCoordinateLayout) rootView, appTopBar, barContent,
          contentScroller, crown, dividerWiki, dropLoading, feedStateLayout, ivAdd, ivArrow,
          ivCover, ivHeaderBg, joinStateView, layoutFeeds, onlineUsersView, rvFeeds,
          sortFilterView, stackImages, stateLayout, topBarrier, topUserWrapper, tvMemberCount,
          tvPostCount, tvSubCatName, tvTitle, tvViewPersonality, tvWiki, viewDetail);
    }
    // For example, if tvWiki is absent, the lookups through tvViewPersonality succeed, id is set
    // to R.id.tvWiki, the null check breaks out, and getResourceName turns that int into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view is reported as NullPointerException, not a custom type, so callers catching
    // failures must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
