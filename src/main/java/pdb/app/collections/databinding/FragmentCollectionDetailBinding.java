/*
 * Binds the views of the collection detail layout to typed fields, with a CoordinatorLayout as the
 * root. inflate and inflateAndAttach inflate the layout and pass it to bind. bind looks up each
 * required child by id and fails on the first one it cannot find. It then builds an immutable
 * holder that callers use in place of repeated findViewById calls.
 */
package pdb.app.collections.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.SortFilterView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.collections.R;
import pdb.app.collections.R;

/**
 * Every field is final and is set once in the constructor, so a binding instance always refers to
 * the same view tree.
 */
public final class FragmentCollectionDetailBinding implements ViewBinding {
  /**
   * This is the inflated layout root that getRoot returns. It is not looked up by id.
   */
  @NonNull
  public final CoordinatorLayout rootView;
  
  @NonNull
  public final AppTopBar appTopBar;
  
  @NonNull
  public final ConstraintLayout barContent;
  
  @NonNull
  public final NestedScrollView contentScroller;
  
  @NonNull
  public final AppCompatImageView ivCover;
  
  @NonNull
  public final AppCompatImageView ivLike;
  
  /**
   * The layout has two StateLayout views: listStateLayout and stateLayout are separate views with
   * different ids.
   */
  @NonNull
  public final StateLayout listStateLayout;
  
  @NonNull
  public final RecyclerView rvCollectionItems;
  
  @NonNull
  public final FrameLayout sortFilterLayout;
  
  @NonNull
  public final SortFilterView sortFilterView;
  
  @NonNull
  public final StateLayout stateLayout;
  
  @NonNull
  public final PBDTextView tvDesc;
  
  @NonNull
  public final PBDTextView tvFolderName;
  
  @NonNull
  public final PBDTextView tvItem;
  
  @NonNull
  public final PBDTextView tvItemCount;
  
  @NonNull
  public final PBDTextView tvLike;
  
  @NonNull
  public final PBDTextView tvLikeCount;
  
  @NonNull
  public final PBDTextView tvLikes;
  
  @NonNull
  public final PBDTextView tvUpdateTime;
  
  @NonNull
  public final PBDTextView tvUsername;
  
  public FragmentCollectionDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppTopBar appTopBar, @NonNull ConstraintLayout barContent, @NonNull NestedScrollView contentScroller, @NonNull AppCompatImageView ivCover, @NonNull AppCompatImageView ivLike, @NonNull StateLayout listStateLayout, @NonNull RecyclerView rvCollectionItems, @NonNull FrameLayout sortFilterLayout, @NonNull SortFilterView sortFilterView, @NonNull StateLayout stateLayout, @NonNull PBDTextView tvDesc, @NonNull PBDTextView tvFolderName, @NonNull PBDTextView tvItem, @NonNull PBDTextView tvItemCount, @NonNull PBDTextView tvLike, @NonNull PBDTextView tvLikeCount, @NonNull PBDTextView tvLikes, @NonNull PBDTextView tvUpdateTime, @NonNull PBDTextView tvUsername) {
    this.rootView = rootView;
    this.appTopBar = appTopBar;
    this.barContent = barContent;
    this.contentScroller = contentScroller;
    this.ivCover = ivCover;
    this.ivLike = ivLike;
    this.listStateLayout = listStateLayout;
    this.rvCollectionItems = rvCollectionItems;
    this.sortFilterLayout = sortFilterLayout;
    this.sortFilterView = sortFilterView;
    this.stateLayout = stateLayout;
    this.tvDesc = tvDesc;
    this.tvFolderName = tvFolderName;
    this.tvItem = tvItem;
    this.tvItemCount = tvItemCount;
    this.tvLike = tvLike;
    this.tvLikeCount = tvLikeCount;
    this.tvLikes = tvLikes;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUsername = tvUsername;
  }
  
  @NonNull
  public static FragmentCollectionDetailBinding bind(@NonNull View view) {
    // id always holds the most recent id being looked up, so after a break it names the view that
    // was missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Only a
    // complete set of views reaches the return.
    missingId: {
      id = R.id.appTopBar;
      // findChildViewById searches the descendants of view but not view itself, so the root is
      // never found this way. That is why it is cast directly at the return instead.
      AppTopBar appTopBar = ViewBindings.findChildViewById(view, id);
      if (appTopBar == null)
        break missingId;
      id = R.id.barContent;
      ConstraintLayout barContent = ViewBindings.findChildViewById(view, id);
      if (barContent == null)
        break missingId;
      id = R.id.contentScroller;
      NestedScrollView contentScroller = ViewBindings.findChildViewById(view, id);
      if (contentScroller == null)
        break missingId;
      id = R.id.ivCover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(view, id);
      if (ivCover == null)
        break missingId;
      id = R.id.ivLike;
      AppCompatImageView ivLike = ViewBindings.findChildViewById(view, id);
      if (ivLike == null)
        break missingId;
      id = R.id.listStateLayout;
      StateLayout listStateLayout = ViewBindings.findChildViewById(view, id);
      if (listStateLayout == null)
        break missingId;
      id = R.id.rvCollectionItems;
      RecyclerView rvCollectionItems = ViewBindings.findChildViewById(view, id);
      if (rvCollectionItems == null)
        break missingId;
      id = R.id.sortFilterLayout;
      FrameLayout sortFilterLayout = ViewBindings.findChildViewById(view, id);
      if (sortFilterLayout == null)
        break missingId;
      id = R.id.sortFilterView;
      SortFilterView sortFilterView = ViewBindings.findChildViewById(view, id);
      if (sortFilterView == null)
        break missingId;
      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(view, id);
      if (stateLayout == null)
        break missingId;
      id = R.id.tvDesc;
      PBDTextView tvDesc = ViewBindings.findChildViewById(view, id);
      if (tvDesc == null)
        break missingId;
      id = R.id.tvFolderName;
      PBDTextView tvFolderName = ViewBindings.findChildViewById(view, id);
      if (tvFolderName == null)
        break missingId;
      id = R.id.tvItem;
      PBDTextView tvItem = ViewBindings.findChildViewById(view, id);
      if (tvItem == null)
        break missingId;
      id = R.id.tvItemCount;
      PBDTextView tvItemCount = ViewBindings.findChildViewById(view, id);
      if (tvItemCount == null)
        break missingId;
      id = R.id.tvLike;
      PBDTextView tvLike = ViewBindings.findChildViewById(view, id);
      if (tvLike == null)
        break missingId;
      id = R.id.tvLikeCount;
      PBDTextView tvLikeCount = ViewBindings.findChildViewById(view, id);
      if (tvLikeCount == null)
        break missingId;
      id = R.id.tvLikes;
      PBDTextView tvLikes = ViewBindings.findChildViewById(view, id);
      if (tvLikes == null)
        break missingId;
      id = R.id.tvUpdateTime;
      PBDTextView tvUpdateTime = ViewBindings.findChildViewById(view, id);
      if (tvUpdateTime == null)
        break missingId;
      id = R.id.tvUsername;
      PBDTextView tvUsername = ViewBindings.findChildViewById(view, id);
      if (tvUsername == null)
        break missingId;
      // The cast throws ClassCastException if the layout root is anything other than a
      // CoordinatorLayout.
      return new FragmentCollectionDetailBinding((CoordinatorLayout) view, appTopBar, barContent, contentScroller, ivCover, ivLike, listStateLayout, rvCollectionItems, sortFilterLayout, sortFilterView, stateLayout, tvDesc, tvFolderName, tvItem, tvItemCount, tvLike, tvLikeCount, tvLikes, tvUpdateTime, tvUsername);
    }
    // The message uses the resource name of the id rather than its number, so it names the missing
    // view directly. Lookups run in field order, so only the first missing view is reported, even
    // when several are absent.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  @NonNull
  public static FragmentCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the layout file are not resolved
    // against any container.
    return inflateAndAttach(inflater, null, false);
  }
  
  @NonNull
  public static FragmentCollectionDetailBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot set to false, so inflate returns the layout root
    // rather than the parent. The parent is still passed so that matching layout params are
    // created for it.
    View view = inflater.inflate(R.layout.fragment_collection_detail, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent)
      parent.addView(view); 
    // bind runs after the optional addView, so a layout missing a view may already be attached
    // when bind throws.
    return bind(view);
  }
  
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The return type is narrowed from View to CoordinatorLayout, so callers need no cast.
    return this.rootView;
  }
}
