/*
 * Holds typed references to the views of the profile detail layout so callers avoid repeated id
 * lookups. inflate inflates the layout and hands its root to bind, and bind can also be called on
 * a root inflated elsewhere. bind looks up each child by id in a fixed order and wraps three
 * included sub-layouts in their own binding classes. It then passes everything to the constructor,
 * which only stores the references. If any lookup fails, bind throws a NullPointerException naming
 * that id, so an instance returned by bind never has a null field.
 */
package pdb.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pdb.app.base.wigets.AppTopBar;
import pdb.app.base.wigets.LabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.fundation.ai.AIFriendsView;
import pdb.app.profilebase.databinding.ViewSoureReportBinding;
import pdb.app.profilebase.widgets.OnlineUsersView;
import pdb.app.user.R;
import pdb.app.user.profile.AddCloseImageButton;
import pdb.app.user.profile.CoordinatorLayoutBmp;
import pdb.app.user.profile.ProfileCreateChooseView;
import pdb.app.user.profile.ProfilePeekTabLayout;
import pdb.app.user.profile.ProfileScrollerView;

/**
 * All references are final and assigned once in the constructor; only the references are fixed,
 * and the views they point to stay mutable.
 */
public final class FragmentProfileDetailBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the inflated root to this type, so the layout's top element
   * must be a CoordinatorLayoutBmp.
   */
  @NonNull
  public final CoordinatorLayoutBmp rootView;

  @NonNull
  public final AIFriendsView aiFriendView;

  @NonNull
  public final AppTopBar appTopBar;

  @NonNull
  public final ProfileScrollerView baseContent;

  @NonNull
  public final ConstraintLayout baseMainContainer;

  @NonNull
  public final ProfileCreateChooseView chooseView;

  /**
   * Binding for an included sub-layout, built from the view found under the cognitive id; that
   * sub-layout's children are reached through this object, not through fields of this class.
   */
  @NonNull
  public final MergeProfileAllVoteBinding cognitive;

  @NonNull
  public final AddCloseImageButton ivAdd;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivMainCover;

  @NonNull
  public final LabelsView labelVotes;

  @NonNull
  public final LinearLayout layoutMainTop;

  /**
   * Nested binding for the sub-layout found under the mbti id; its children are reached through
   * it.
   */
  @NonNull
  public final MergeProfileMbtiVoteBinding mbti;

  @NonNull
  public final View mbtiDivider;

  @NonNull
  public final OnlineUsersView onlineUsersView;

  @NonNull
  public final Space peek;

  @NonNull
  public final FrameLayout peekContainer;

  @NonNull
  public final ProfilePeekTabLayout peekTab;

  @NonNull
  public final ViewPager2 profileViewPager;

  @NonNull
  public final LinearLayout relatedActingLayout;

  @NonNull
  public final LinearLayout relatedInterestedLayout;

  @NonNull
  public final LinearLayout relatedWorksLayout;

  @NonNull
  public final RecyclerView rvRelatedActings;

  @NonNull
  public final RecyclerView rvRelatedInterested;

  @NonNull
  public final RecyclerView rvRelatedWorks;

  @NonNull
  public final RecyclerView rvWorks;

  @NonNull
  public final Space safeSpace;

  /**
   * Nested binding from the profilebase module, wrapping the view found under the sourceReport id.
   */
  @NonNull
  public final ViewSoureReportBinding sourceReport;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final PBDTextView tvActiingCount;

  @NonNull
  public final PBDTextView tvFavoriteCount;

  @NonNull
  public final PBDTextView tvInterested;

  @NonNull
  public final PBDTextView tvName;

  @NonNull
  public final PBDTextView tvProfileContent;

  @NonNull
  public final PBDTextView tvWorksCount;

  @NonNull
  public final View viewDragIndicator;

  public FragmentProfileDetailBinding(@NonNull CoordinatorLayoutBmp rootView,
      @NonNull AIFriendsView aiFriendView, @NonNull AppTopBar appTopBar,
      @NonNull ProfileScrollerView baseContent, @NonNull ConstraintLayout baseMainContainer,
      @NonNull ProfileCreateChooseView chooseView, @NonNull MergeProfileAllVoteBinding cognitive,
      @NonNull AddCloseImageButton ivAdd, @NonNull ImageView ivFavorite,
      @NonNull ImageView ivMainCover, @NonNull LabelsView labelVotes,
      @NonNull LinearLayout layoutMainTop, @NonNull MergeProfileMbtiVoteBinding mbti,
      @NonNull View mbtiDivider, @NonNull OnlineUsersView onlineUsersView, @NonNull Space peek,
      @NonNull FrameLayout peekContainer, @NonNull ProfilePeekTabLayout peekTab,
      @NonNull ViewPager2 profileViewPager, @NonNull LinearLayout relatedActingLayout,
      @NonNull LinearLayout relatedInterestedLayout, @NonNull LinearLayout relatedWorksLayout,
      @NonNull RecyclerView rvRelatedActings, @NonNull RecyclerView rvRelatedInterested,
      @NonNull RecyclerView rvRelatedWorks, @NonNull RecyclerView rvWorks,
      @NonNull Space safeSpace, @NonNull ViewSoureReportBinding sourceReport,
      @NonNull StateLayout stateLayout, @NonNull PBDTextView tvActiingCount,
      @NonNull PBDTextView tvFavoriteCount, @NonNull PBDTextView tvInterested,
      @NonNull PBDTextView tvName, @NonNull PBDTextView tvProfileContent,
      @NonNull PBDTextView tvWorksCount, @NonNull View viewDragIndicator) {
    this.rootView = rootView;
    this.aiFriendView = aiFriendView;
    this.appTopBar = appTopBar;
    this.baseContent = baseContent;
    this.baseMainContainer = baseMainContainer;
    this.chooseView = chooseView;
    this.cognitive = cognitive;
    this.ivAdd = ivAdd;
    this.ivFavorite = ivFavorite;
    this.ivMainCover = ivMainCover;
    this.labelVotes = labelVotes;
    this.layoutMainTop = layoutMainTop;
    this.mbti = mbti;
    this.mbtiDivider = mbtiDivider;
    this.onlineUsersView = onlineUsersView;
    this.peek = peek;
    this.peekContainer = peekContainer;
    this.peekTab = peekTab;
    this.profileViewPager = profileViewPager;
    this.relatedActingLayout = relatedActingLayout;
    this.relatedInterestedLayout = relatedInterestedLayout;
    this.relatedWorksLayout = relatedWorksLayout;
    this.rvRelatedActings = rvRelatedActings;
    this.rvRelatedInterested = rvRelatedInterested;
    this.rvRelatedWorks = rvRelatedWorks;
    this.rvWorks = rvWorks;
    this.safeSpace = safeSpace;
    this.sourceReport = sourceReport;
    this.stateLayout = stateLayout;
    this.tvActiingCount = tvActiingCount;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvInterested = tvInterested;
    this.tvName = tvName;
    this.tvProfileContent = tvProfileContent;
    this.tvWorksCount = tvWorksCount;
    this.viewDragIndicator = viewDragIndicator;
  }

  /**
   * Returns the root passed to the constructor, with the return type narrowed from View to
   * CoordinatorLayoutBmp so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayoutBmp getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes and the root
   * is attached nowhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build the root's layout params from the parent's type, while
   * attachment is done separately below.
   */
  @NonNull
  public static FragmentProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflating with true would return parent instead of the new
    // root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_profile_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of an already inflated root. Views are only located, not
   * configured: no adapters, listeners or text are set here. The root must be a
   * CoordinatorLayoutBmp and contain every id below, or an exception is thrown.
   */
  @NonNull
  public static FragmentProfileDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id it is about to look up before the lookup, so a break leaves id
    // naming the view that was not found. Example: if aiFriendView and appTopBar are found but
    // baseContent is not, the block exits with id equal to R.id.baseContent, and the message names
    // that id. Because lookups run in this order, only the first absent id is reported even when
    // several are missing.
    missingId: {
      // findChildViewById searches below rootView and returns null when no view carries the id.
      // Its generic result is checked against the declared type on assignment, so a view with the
      // right id but the wrong class throws ClassCastException rather than returning null.
      id = R.id.aiFriendView;
      AIFriendsView aiFriendView = ViewBindings.findChildViewById(rootView, id);
      if (aiFriendView == null) {
        break missingId;
      }

      id = R.id.appTopBar;
      AppTopBar appTopBar = ViewBindings.findChildViewById(rootView, id);
      if (appTopBar == null) {
        break missingId;
      }

      id = R.id.baseContent;
      ProfileScrollerView baseContent = ViewBindings.findChildViewById(rootView, id);
      if (baseContent == null) {
        break missingId;
      }

      id = R.id.baseMainContainer;
      ConstraintLayout baseMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (baseMainContainer == null) {
        break missingId;
      }

      id = R.id.chooseView;
      ProfileCreateChooseView chooseView = ViewBindings.findChildViewById(rootView, id);
      if (chooseView == null) {
        break missingId;
      }

      id = R.id.cognitive;
      // Looked up as a plain View because this id marks an included sub-layout; its children are
      // resolved by the nested binding on the next line.
      View cognitive = ViewBindings.findChildViewById(rootView, id);
      if (cognitive == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found and before the remaining lookups,
      // so its own binding work runs even if a later id here is missing.
      MergeProfileAllVoteBinding binding_cognitive = MergeProfileAllVoteBinding.bind(cognitive);

      id = R.id.ivAdd;
      AddCloseImageButton ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivMainCover;
      ImageView ivMainCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMainCover == null) {
        break missingId;
      }

      id = R.id.labelVotes;
      LabelsView labelVotes = ViewBindings.findChildViewById(rootView, id);
      if (labelVotes == null) {
        break missingId;
      }

      id = R.id.layoutMainTop;
      LinearLayout layoutMainTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTop == null) {
        break missingId;
      }

      id = R.id.mbti;
      // Another included sub-layout, fetched as a plain View and wrapped next.
      View mbti = ViewBindings.findChildViewById(rootView, id);
      if (mbti == null) {
        break missingId;
      }
      // Built immediately, like binding_cognitive, before the lookups that follow.
      MergeProfileMbtiVoteBinding binding_mbti = MergeProfileMbtiVoteBinding.bind(mbti);

      id = R.id.mbtiDivider;
      View mbtiDivider = ViewBindings.findChildViewById(rootView, id);
      if (mbtiDivider == null) {
        break missingId;
      }

      id = R.id.onlineUsersView;
      OnlineUsersView onlineUsersView = ViewBindings.findChildViewById(rootView, id);
      if (onlineUsersView == null) {
        break missingId;
      }

      id = R.id.peek;
      Space peek = ViewBindings.findChildViewById(rootView, id);
      if (peek == null) {
        break missingId;
      }

      id = R.id.peekContainer;
      FrameLayout peekContainer = ViewBindings.findChildViewById(rootView, id);
      if (peekContainer == null) {
        break missingId;
      }

      id = R.id.peekTab;
      ProfilePeekTabLayout peekTab = ViewBindings.findChildViewById(rootView, id);
      if (peekTab == null) {
        break missingId;
      }

      id = R.id.profileViewPager;
      ViewPager2 profileViewPager = ViewBindings.findChildViewById(rootView, id);
      if (profileViewPager == null) {
        break missingId;
      }

      id = R.id.relatedActingLayout;
      LinearLayout relatedActingLayout = ViewBindings.findChildViewById(rootView, id);
      if (relatedActingLayout == null) {
        break missingId;
      }

      id = R.id.relatedInterestedLayout;
      LinearLayout relatedInterestedLayout = ViewBindings.findChildViewById(rootView, id);
      if (relatedInterestedLayout == null) {
        break missingId;
      }

      id = R.id.relatedWorksLayout;
      LinearLayout relatedWorksLayout = ViewBindings.findChildViewById(rootView, id);
      if (relatedWorksLayout == null) {
        break missingId;
      }

      id = R.id.rvRelatedActings;
      RecyclerView rvRelatedActings = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedActings == null) {
        break missingId;
      }

      id = R.id.rvRelatedInterested;
      RecyclerView rvRelatedInterested = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedInterested == null) {
        break missingId;
      }

      id = R.id.rvRelatedWorks;
      RecyclerView rvRelatedWorks = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedWorks == null) {
        break missingId;
      }

      id = R.id.rvWorks;
      RecyclerView rvWorks = ViewBindings.findChildViewById(rootView, id);
      if (rvWorks == null) {
        break missingId;
      }

      id = R.id.safeSpace;
      Space safeSpace = ViewBindings.findChildViewById(rootView, id);
      if (safeSpace == null) {
        break missingId;
      }

      id = R.id.sourceReport;
      // Included sub-layout whose binding class lives in another module's databinding package.
      View sourceReport = ViewBindings.findChildViewById(rootView, id);
      if (sourceReport == null) {
        break missingId;
      }
      // The wrapped binding, not the raw view, is what the constructor receives for sourceReport.
      ViewSoureReportBinding binding_sourceReport = ViewSoureReportBinding.bind(sourceReport);

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tvActiingCount;
      PBDTextView tvActiingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvActiingCount == null) {
        break missingId;
      }

      id = R.id.tvFavoriteCount;
      PBDTextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tvInterested;
      PBDTextView tvInterested = ViewBindings.findChildViewById(rootView, id);
      if (tvInterested == null) {
        break missingId;
      }

      id = R.id.tvName;
      PBDTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProfileContent;
      PBDTextView tvProfileContent = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileContent == null) {
        break missingId;
      }

      id = R.id.tvWorksCount;
      PBDTextView tvWorksCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksCount == null) {
        break missingId;
      }

      id = R.id.viewDragIndicator;
      // Last lookup; a plain View is enough because only its id and position matter to bind.
      View viewDragIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewDragIndicator == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // layout's root is another type, and the three included views are passed as their bindings
      // rather than as raw views.
      return new FragmentProfileDetailBinding((CoordinatorLayoutBmp) rootView, aiFriendView,
          appTopBar, baseContent, baseMainContainer, chooseView, binding_cognitive, ivAdd,
          ivFavorite, ivMainCover, labelVotes, layoutMainTop, binding_mbti, mbtiDivider,
          onlineUsersView, peek, peekContainer, peekTab, profileViewPager, relatedActingLayout,
          relatedInterestedLayout, relatedWorksLayout, rvRelatedActings, rvRelatedInterested,
          rvRelatedWorks, rvWorks, safeSpace, binding_sourceReport, stateLayout, tvActiingCount,
          tvFavoriteCount, tvInterested, tvName, tvProfileContent, tvWorksCount, viewDragIndicator);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so bind never yields an object with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
