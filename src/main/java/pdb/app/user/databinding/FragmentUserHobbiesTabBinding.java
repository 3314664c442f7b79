/*
 * Binds the user hobbies tab layout, rooted in a TouchNestedScrollView, to typed fields for an AI
 * friends view, two state layouts, three lists, two description texts, a filter tab and layout
 * helpers. inflate builds the view tree from the layout resource and passes the root to bind. bind
 * resolves sixteen required children in a fixed order and stops at the first absent one. Three of
 * those children are included sub-layouts, which bind wraps by calling their own bind methods as
 * each one is found, before it moves on to the remaining lookups. Only a fully resolved tree
 * yields an instance.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.TabView;
import pdb.app.base.wigets.TouchNestedScrollView;
import pdb.app.common.databinding.ViewCreateFolderBinding;
import pdb.app.fundation.ai.AIFriendsView;
import pdb.app.user.R;
import pdb.app.user.R;

public final class FragmentUserHobbiesTabBinding implements ViewBinding {
  /**
   * bind casts the root to TouchNestedScrollView, so a layout with a different root type fails
   * with ClassCastException.
   */
  @NonNull
  public final TouchNestedScrollView rootView;

  @NonNull
  public final AIFriendsView aiFriendView;

  /**
   * bottomSpace is typed as a plain View, so any view type carrying this id satisfies bind.
   */
  @NonNull
  public final View bottomSpace;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final StateLayout createdCltStateLayout;

  @NonNull
  public final AppCompatImageView ivAddFolder;

  /**
   * Wraps the included create-folder sub-layout. Its inner views are reached through this nested
   * binding, not through fields on this class.
   */
  @NonNull
  public final ViewCreateFolderBinding layoutCreateCollection;

  @NonNull
  public final TabView layoutFilter;

  @NonNull
  public final StateLayout likedCltStateLayout;

  @NonNull
  public final RecyclerView rvCards;

  @NonNull
  public final RecyclerView rvCollections;

  @NonNull
  public final RecyclerView rvLikeCollections;

  @NonNull
  public final Barrier spaceBarrier;

  /**
   * summaryLists and summaryProfile share a binding type but wrap two different included views.
   * Each gets its own instance, and their child views stay separate.
   */
  @NonNull
  public final ViewUserCollectionSummaryBinding summaryLists;

  @NonNull
  public final ViewUserCollectionSummaryBinding summaryProfile;

  @NonNull
  public final PBDTextView tvActivityDesc;

  @NonNull
  public final PBDTextView tvCollectionDesc;

  public FragmentUserHobbiesTabBinding(@NonNull TouchNestedScrollView rootView,
      @NonNull AIFriendsView aiFriendView, @NonNull View bottomSpace,
      @NonNull ConstraintLayout content, @NonNull StateLayout createdCltStateLayout,
      @NonNull AppCompatImageView ivAddFolder,
      @NonNull ViewCreateFolderBinding layoutCreateCollection, @NonNull TabView layoutFilter,
      @NonNull StateLayout likedCltStateLayout, @NonNull RecyclerView rvCards,
      @NonNull RecyclerView rvCollections, @NonNull RecyclerView rvLikeCollections,
      @NonNull Barrier spaceBarrier, @NonNull ViewUserCollectionSummaryBinding summaryLists,
      @NonNull ViewUserCollectionSummaryBinding summaryProfile,
      @NonNull PBDTextView tvActivityDesc, @NonNull PBDTextView tvCollectionDesc) {
    this.rootView = rootView;
    this.aiFriendView = aiFriendView;
    this.bottomSpace = bottomSpace;
    this.content = content;
    this.createdCltStateLayout = createdCltStateLayout;
    this.ivAddFolder = ivAddFolder;
    this.layoutCreateCollection = layoutCreateCollection;
    this.layoutFilter = layoutFilter;
    this.likedCltStateLayout = likedCltStateLayout;
    this.rvCards = rvCards;
    this.rvCollections = rvCollections;
    this.rvLikeCollections = rvLikeCollections;
    this.spaceBarrier = spaceBarrier;
    this.summaryLists = summaryLists;
    this.summaryProfile = summaryProfile;
    this.tvActivityDesc = tvActivityDesc;
    this.tvCollectionDesc = tvCollectionDesc;
  }

  @Override
  @NonNull
  public TouchNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserHobbiesTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserHobbiesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. The optional addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.fragment_user_hobbies_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserHobbiesTabBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id that was not found, and the throw uses it for the
    // message.
    int id;
    // Lookups follow the order written here. For example, if aiFriendView through ivAddFolder are
    // present but layoutCreateCollection is not, id is R.id.layoutCreateCollection at the throw,
    // and the later lookups and nested binds never run.
    missingId: {
      id = R.id.aiFriendView;
      AIFriendsView aiFriendView = ViewBindings.findChildViewById(rootView, id);
      if (aiFriendView == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.createdCltStateLayout;
      StateLayout createdCltStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (createdCltStateLayout == null) {
        break missingId;
      }

      id = R.id.ivAddFolder;
      AppCompatImageView ivAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFolder == null) {
        break missingId;
      }

      id = R.id.layoutCreateCollection;
      // The include's root is found first as a plain View. Because the null check comes before the
      // nested bind, a missing include is reported here by its own id.
      View layoutCreateCollection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateCollection == null) {
        break missingId;
      }
      // The nested bind runs at once, in the middle of this sequence, so any checks it makes
      // happen before the later views are looked up.
      ViewCreateFolderBinding binding_layoutCreateCollection = ViewCreateFolderBinding.bind(layoutCreateCollection);

      id = R.id.layoutFilter;
      TabView layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.likedCltStateLayout;
      StateLayout likedCltStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (likedCltStateLayout == null) {
        break missingId;
      }

      id = R.id.rvCards;
      RecyclerView rvCards = ViewBindings.findChildViewById(rootView, id);
      if (rvCards == null) {
        break missingId;
      }

      id = R.id.rvCollections;
      RecyclerView rvCollections = ViewBindings.findChildViewById(rootView, id);
      if (rvCollections == null) {
        break missingId;
      }

      id = R.id.rvLikeCollections;
      RecyclerView rvLikeCollections = ViewBindings.findChildViewById(rootView, id);
      if (rvLikeCollections == null) {
        break missingId;
      }

      id = R.id.spaceBarrier;
      Barrier spaceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (spaceBarrier == null) {
        break missingId;
      }

      id = R.id.summaryLists;
      View summaryLists = ViewBindings.findChildViewById(rootView, id);
      if (summaryLists == null) {
        break missingId;
      }
      // The same binding class is applied to a second include just below. Each call gets its own
      // view, so the two results are independent.
      ViewUserCollectionSummaryBinding binding_summaryLists = ViewUserCollectionSummaryBinding.bind(summaryLists);

      id = R.id.summaryProfile;
      View summaryProfile = ViewBindings.findChildViewById(rootView, id);
      if (summaryProfile == null) {
        break missingId;
      }
      ViewUserCollectionSummaryBinding binding_summaryProfile = ViewUserCollectionSummaryBinding.bind(summaryProfile);

      id = R.id.tvActivityDesc;
      PBDTextView tvActivityDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityDesc == null) {
        break missingId;
      }

      id = R.id.tvCollectionDesc;
      PBDTextView tvCollectionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectionDesc == null) {
        break missingId;
      }

      // The cast is the last step and happens only after every lookup and nested bind has
      // succeeded.
      return new FragmentUserHobbiesTabBinding((TouchNestedScrollView) rootView, aiFriendView,
          bottomSpace, content, createdCltStateLayout, ivAddFolder, binding_layoutCreateCollection,
          layoutFilter, likedCltStateLayout, rvCards, rvCollections, rvLikeCollections,
          spaceBarrier, binding_summaryLists, binding_summaryProfile, tvActivityDesc,
          tvCollectionDesc);
    }
    // Turns the remembered id into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
