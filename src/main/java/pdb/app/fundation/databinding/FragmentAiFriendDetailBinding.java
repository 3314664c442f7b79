/*
 * Holds typed references to the views of the AI friend detail layout. inflate builds
 * R.layout.fragment_ai_friend_detail and hands the root to bind. bind finds each required child by
 * id in a fixed order and constructs the binding only when all of them are present. The first
 * absent id ends the search and becomes a NullPointerException naming that resource. The root is a
 * StateLayout and is exposed twice, as rootView and as stateView.
 */
package pdb.app.fundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.ui.header.WaterDropHeader;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.StateLayout;
import pdb.app.base.wigets.TouchNestedScrollView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.blur.view.BackdropVisualEffectView;
import pdb.app.common.billing.UsernameView;
import pdb.app.fundation.R;

public final class FragmentAiFriendDetailBinding implements ViewBinding {
  /**
   * This is the root of the inflated hierarchy, returned by getRoot. bind casts it to StateLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  public final StateLayout rootView;

  @NonNull
  public final ConstraintLayout barContent;

  @NonNull
  public final View bgRelated;

  @NonNull
  public final View bgStatusBar;

  @NonNull
  public final BackdropVisualEffectView bioBlur;

  @NonNull
  public final View bioSpace;

  @NonNull
  public final BackdropVisualEffectView blurBack;

  @NonNull
  public final BackdropVisualEffectView blurEditProfile;

  @NonNull
  public final BackdropVisualEffectView blurMore;

  @NonNull
  public final BackdropVisualEffectView followBlur;

  @NonNull
  public final UserFollowStateView followView;

  @NonNull
  public final ConstraintLayout hiAndFollow;

  @NonNull
  public final PDBImageView ivBack;

  @NonNull
  public final PDBImageView ivBioQuote;

  @NonNull
  public final PDBImageView ivCover;

  @NonNull
  public final PDBImageView ivHeaderBg;

  @NonNull
  public final PDBImageView ivMore;

  @NonNull
  public final PDBImageView ivRelatedCover;

  @NonNull
  public final WaterDropHeader loadHeader;

  @NonNull
  public final TouchNestedScrollView mainContent;

  @NonNull
  public final View mask;

  /**
   * This is the pull-to-refresh container from the SmartRefreshLayout library, found by id like
   * the other children. Its header view is bound separately as loadHeader.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMoments;

  /**
   * This is a separate StateLayout inside the root, found by its own id, unlike stateView.
   */
  @NonNull
  public final StateLayout scrollerLayout;

  /**
   * Same instance as rootView; bind fills it from the root cast rather than from an id lookup.
   */
  @NonNull
  public final StateLayout stateView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final View topSpace;

  @NonNull
  public final PBDTextView tvAdoptAI;

  @NonNull
  public final PBDTextView tvBio;

  @NonNull
  public final PBDTextView tvCreateBy;

  @NonNull
  public final PBDTextView tvDayLabels;

  @NonNull
  public final PBDTextView tvEditProfile;

  @NonNull
  public final PBDTextView tvFollowing;

  @NonNull
  public final PBDTextView tvHi;

  @NonNull
  public final PBDTextView tvLabels;

  @NonNull
  public final PBDTextView tvMoments;

  @NonNull
  public final UsernameView tvName;

  @NonNull
  public final PBDTextView tvOnline;

  @NonNull
  public final PBDTextView tvRelatedArrow;

  @NonNull
  public final PBDTextView tvRelatedName;

  public FragmentAiFriendDetailBinding(@NonNull StateLayout rootView,
      @NonNull ConstraintLayout barContent, @NonNull View bgRelated, @NonNull View bgStatusBar,
      @NonNull BackdropVisualEffectView bioBlur, @NonNull View bioSpace,
      @NonNull BackdropVisualEffectView blurBack, @NonNull BackdropVisualEffectView blurEditProfile,
      @NonNull BackdropVisualEffectView blurMore, @NonNull BackdropVisualEffectView followBlur,
      @NonNull UserFollowStateView followView, @NonNull ConstraintLayout hiAndFollow,
      @NonNull PDBImageView ivBack, @NonNull PDBImageView ivBioQuote, @NonNull PDBImageView ivCover,
      @NonNull PDBImageView ivHeaderBg, @NonNull PDBImageView ivMore,
      @NonNull PDBImageView ivRelatedCover, @NonNull WaterDropHeader loadHeader,
      @NonNull TouchNestedScrollView mainContent, @NonNull View mask,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvMoments,
      @NonNull StateLayout scrollerLayout, @NonNull StateLayout stateView,
      @NonNull ConstraintLayout topBar, @NonNull View topSpace, @NonNull PBDTextView tvAdoptAI,
      @NonNull PBDTextView tvBio, @NonNull PBDTextView tvCreateBy, @NonNull PBDTextView tvDayLabels,
      @NonNull PBDTextView tvEditProfile, @NonNull PBDTextView tvFollowing,
      @NonNull PBDTextView tvHi, @NonNull PBDTextView tvLabels, @NonNull PBDTextView tvMoments,
      @NonNull UsernameView tvName, @NonNull PBDTextView tvOnline,
      @NonNull PBDTextView tvRelatedArrow, @NonNull PBDTextView tvRelatedName) {
    this.rootView = rootView;
    this.barContent = barContent;
    this.bgRelated = bgRelated;
    this.bgStatusBar = bgStatusBar;
    this.bioBlur = bioBlur;
    this.bioSpace = bioSpace;
    this.blurBack = blurBack;
    this.blurEditProfile = blurEditProfile;
    this.blurMore = blurMore;
    this.followBlur = followBlur;
    this.followView = followView;
    this.hiAndFollow = hiAndFollow;
    this.ivBack = ivBack;
    this.ivBioQuote = ivBioQuote;
    this.ivCover = ivCover;
    this.ivHeaderBg = ivHeaderBg;
    this.ivMore = ivMore;
    this.ivRelatedCover = ivRelatedCover;
    this.loadHeader = loadHeader;
    this.mainContent = mainContent;
    this.mask = mask;
    this.refreshLayout = refreshLayout;
    this.rvMoments = rvMoments;
    this.scrollerLayout = scrollerLayout;
    this.stateView = stateView;
    this.topBar = topBar;
    this.topSpace = topSpace;
    this.tvAdoptAI = tvAdoptAI;
    this.tvBio = tvBio;
    this.tvCreateBy = tvCreateBy;
    this.tvDayLabels = tvDayLabels;
    this.tvEditProfile = tvEditProfile;
    this.tvFollowing = tvFollowing;
    this.tvHi = tvHi;
    this.tvLabels = tvLabels;
    this.tvMoments = tvMoments;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
    this.tvRelatedArrow = tvRelatedArrow;
    this.tvRelatedName = tvRelatedName;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    // Satisfies ViewBinding; the view returned is the StateLayout root.
    return rootView;
  }

  @NonNull
  public static FragmentAiFriendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFriendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, which is what
    // bind needs; the parent still supplies layout params. Attaching is then done by hand, so a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_ai_friend_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFriendDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the constructor call; reaching
    // the end of the block means every view was found.
    missingId: {
      // findChildViewById searches the descendants of rootView for the id and yields null when
      // none matches, which is the only failure this block checks for.
      id = R.id.barContent;
      ConstraintLayout barContent = ViewBindings.findChildViewById(rootView, id);
      if (barContent == null) {
        break missingId;
      }

      id = R.id.bgRelated;
      View bgRelated = ViewBindings.findChildViewById(rootView, id);
      if (bgRelated == null) {
        break missingId;
      }

      id = R.id.bgStatusBar;
      View bgStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (bgStatusBar == null) {
        break missingId;
      }

      // Example: if bioBlur is absent, id still holds R.id.bioBlur at the break, so the exception
      // names that resource and later ids such as bioSpace are never searched.
      id = R.id.bioBlur;
      BackdropVisualEffectView bioBlur = ViewBindings.findChildViewById(rootView, id);
      if (bioBlur == null) {
        break missingId;
      }

      id = R.id.bioSpace;
      View bioSpace = ViewBindings.findChildViewById(rootView, id);
      if (bioSpace == null) {
        break missingId;
      }

      id = R.id.blurBack;
      BackdropVisualEffectView blurBack = ViewBindings.findChildViewById(rootView, id);
      if (blurBack == null) {
        break missingId;
      }

      id = R.id.blurEditProfile;
      BackdropVisualEffectView blurEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (blurEditProfile == null) {
        break missingId;
      }

      id = R.id.blurMore;
      BackdropVisualEffectView blurMore = ViewBindings.findChildViewById(rootView, id);
      if (blurMore == null) {
        break missingId;
      }

      id = R.id.followBlur;
      BackdropVisualEffectView followBlur = ViewBindings.findChildViewById(rootView, id);
      if (followBlur == null) {
        break missingId;
      }

      id = R.id.followView;
      UserFollowStateView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.hiAndFollow;
      ConstraintLayout hiAndFollow = ViewBindings.findChildViewById(rootView, id);
      if (hiAndFollow == null) {
        break missingId;
      }

      id = R.id.ivBack;
      PDBImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBioQuote;
      PDBImageView ivBioQuote = ViewBindings.findChildViewById(rootView, id);
      if (ivBioQuote == null) {
        break missingId;
      }

      id = R.id.ivCover;
      PDBImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivHeaderBg;
      PDBImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.ivMore;
      PDBImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivRelatedCover;
      PDBImageView ivRelatedCover = ViewBindings.findChildViewById(rootView, id);
      if (ivRelatedCover == null) {
        break missingId;
      }

      // Lookups stop at the first null, so a layout missing several views reports only the
      // earliest one in this order; adding it back may surface the next.
      id = R.id.loadHeader;
      WaterDropHeader loadHeader = ViewBindings.findChildViewById(rootView, id);
      if (loadHeader == null) {
        break missingId;
      }

      id = R.id.mainContent;
      TouchNestedScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvMoments;
      RecyclerView rvMoments = ViewBindings.findChildViewById(rootView, id);
      if (rvMoments == null) {
        break missingId;
      }

      id = R.id.scrollerLayout;
      StateLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollerLayout == null) {
        break missingId;
      }

      // stateView is not looked up by id; it is the root itself. If the root is not a StateLayout,
      // this cast throws ClassCastException. id is not updated here, so that failure bypasses the
      // missing-view message.
      StateLayout stateView = (StateLayout) rootView;

      // From here id again tracks the view being searched, so later misses report the correct
      // name.
      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topSpace;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tvAdoptAI;
      PBDTextView tvAdoptAI = ViewBindings.findChildViewById(rootView, id);
      if (tvAdoptAI == null) {
        break missingId;
      }

      id = R.id.tvBio;
      PBDTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvCreateBy;
      PBDTextView tvCreateBy = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateBy == null) {
        break missingId;
      }

      id = R.id.tvDayLabels;
      PBDTextView tvDayLabels = ViewBindings.findChildViewById(rootView, id);
      if (tvDayLabels == null) {
        break missingId;
      }

      id = R.id.tvEditProfile;
      PBDTextView tvEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfile == null) {
        break missingId;
      }

      id = R.id.tvFollowing;
      PBDTextView tvFollowing = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowing == null) {
        break missingId;
      }

      id = R.id.tvHi;
      PBDTextView tvHi = ViewBindings.findChildViewById(rootView, id);
      if (tvHi == null) {
        break missingId;
      }

      id = R.id.tvLabels;
      PBDTextView tvLabels = ViewBindings.findChildViewById(rootView, id);
      if (tvLabels == null) {
        break missingId;
      }

      id = R.id.tvMoments;
      PBDTextView tvMoments = ViewBindings.findChildViewById(rootView, id);
      if (tvMoments == null) {
        break missingId;
      }

      // tvName is a UsernameView, not a PBDTextView. The generic lookup casts to the assigned
      // type, so a view of the wrong class under this id throws ClassCastException rather than a
      // missing-view error.
      id = R.id.tvName;
      UsernameView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      PBDTextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tvRelatedArrow;
      PBDTextView tvRelatedArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedArrow == null) {
        break missingId;
      }

      id = R.id.tvRelatedName;
      PBDTextView tvRelatedName = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedName == null) {
        break missingId;
      }

      // The root is passed twice, first as rootView and again as stateView. The argument order
      // must match the constructor parameter by parameter, because a swap between same-typed views
      // compiles silently.
      return new FragmentAiFriendDetailBinding((StateLayout) rootView, barContent, bgRelated,
          bgStatusBar, bioBlur, bioSpace, blurBack, blurEditProfile, blurMore, followBlur,
          followView, hiAndFollow, ivBack, ivBioQuote, ivCover, ivHeaderBg, ivMore, ivRelatedCover,
          loadHeader, mainContent, mask, refreshLayout, rvMoments, scrollerLayout, stateView,
          topBar, topSpace, tvAdoptAI, tvBio, tvCreateBy, tvDayLabels, tvEditProfile, tvFollowing,
          tvHi, tvLabels, tvMoments, tvName, tvOnline, tvRelatedArrow, tvRelatedName);
    }
    // Reached only after a break. getResourceName turns the recorded id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
