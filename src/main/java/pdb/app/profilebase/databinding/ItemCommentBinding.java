/*
 * Holds typed references to the item_comment layout's root and twenty of its children: image
 * views, text views of several custom kinds, a Barrier, a Space, and avatar, username, labels and
 * votes widgets. bind resolves the twenty child ids one after another and constructs the holder
 * only after all are found; the inflate overloads just build the tree and hand its root to bind.
 * The root ConstraintLayout is stored twice, as rootView and as contentLayout, so both fields
 * refer to the same object.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.ReadMoreTextView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.VotesView;
import pdb.app.profilebase.R;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgProfile;

  /**
   * Barrier and Space are layout helpers, yet bind still requires each to exist under its id.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Space contentAlignLine;

  @NonNull
  public final AppCompatImageView ivComment;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivProfileCatIcon;

  @NonNull
  public final ImageView ivProfileCover;

  @NonNull
  public final UserAvatarView ivUserCover;

  /**
   * Not looked up by id: bind assigns the root itself, so this equals rootView and changes made
   * through one are visible through the other.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ReadMoreTextView tvCommentContent;

  @NonNull
  public final PBDTextView tvCommentCount;

  @NonNull
  public final PBDTextView tvDeleted;

  @NonNull
  public final PBDTextView tvProfileName;

  @NonNull
  public final PBDTextView tvProfileSubCat;

  @NonNull
  public final PBDTextView tvReadMore;

  @NonNull
  public final PBDTextView tvTimestamp;

  @NonNull
  public final PBDTextView tvTranslateViaGoogle;

  @NonNull
  public final PronounTextView tvUserExtra;

  @NonNull
  public final UsernameView tvUsername;

  @NonNull
  public final FlowLabelsView votesLabel;

  @NonNull
  public final VotesView votesView;

  /**
   * Parameter order matches the field order and the argument order in bind; contentLayout sits
   * tenth, after ivUserCover, and receives the root again.
   */
  public ItemCommentBinding(@NonNull ConstraintLayout rootView, @NonNull View bgProfile,
      @NonNull Barrier bottomBarrier, @NonNull Space contentAlignLine,
      @NonNull AppCompatImageView ivComment, @NonNull ImageView ivMore,
      @NonNull ImageView ivProfileCatIcon, @NonNull ImageView ivProfileCover,
      @NonNull UserAvatarView ivUserCover, @NonNull ConstraintLayout contentLayout,
      @NonNull ReadMoreTextView tvCommentContent, @NonNull PBDTextView tvCommentCount,
      @NonNull PBDTextView tvDeleted, @NonNull PBDTextView tvProfileName,
      @NonNull PBDTextView tvProfileSubCat, @NonNull PBDTextView tvReadMore,
      @NonNull PBDTextView tvTimestamp, @NonNull PBDTextView tvTranslateViaGoogle,
      @NonNull PronounTextView tvUserExtra, @NonNull UsernameView tvUsername,
      @NonNull FlowLabelsView votesLabel, @NonNull VotesView votesView) {
    this.rootView = rootView;
    this.bgProfile = bgProfile;
    this.bottomBarrier = bottomBarrier;
    this.contentAlignLine = contentAlignLine;
    this.ivComment = ivComment;
    this.ivMore = ivMore;
    this.ivProfileCatIcon = ivProfileCatIcon;
    this.ivProfileCover = ivProfileCover;
    this.ivUserCover = ivUserCover;
    this.contentLayout = contentLayout;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentCount = tvCommentCount;
    this.tvDeleted = tvDeleted;
    this.tvProfileName = tvProfileName;
    this.tvProfileSubCat = tvProfileSubCat;
    this.tvReadMore = tvReadMore;
    this.tvTimestamp = tvTimestamp;
    this.tvTranslateViaGoogle = tvTranslateViaGoogle;
    this.tvUserExtra = tvUserExtra;
    this.tvUsername = tvUsername;
    this.votesLabel = votesLabel;
    this.votesView = votesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootView, the same object held in contentLayout.
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a root that is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root layout params from parent; the
    // separate addView then attaches only when asked, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Each step sets id, looks up the view and breaks out on null, so the first absent id in this
    // order is the one reported, and views after it are not searched.
    missingId: {
      id = R.id.bgProfile;
      View bgProfile = ViewBindings.findChildViewById(rootView, id);
      if (bgProfile == null) {
        break missingId;
      }

      id = R.id.bottomBarrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.contentAlignLine;
      Space contentAlignLine = ViewBindings.findChildViewById(rootView, id);
      if (contentAlignLine == null) {
        break missingId;
      }

      // The result is cast to the declared local type, so a view of an unrelated class under this
      // id throws ClassCastException rather than being reported missing.
      id = R.id.ivComment;
      AppCompatImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivProfileCatIcon;
      ImageView ivProfileCatIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileCatIcon == null) {
        break missingId;
      }

      id = R.id.ivProfileCover;
      ImageView ivProfileCover = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileCover == null) {
        break missingId;
      }

      id = R.id.ivUserCover;
      UserAvatarView ivUserCover = ViewBindings.findChildViewById(rootView, id);
      if (ivUserCover == null) {
        break missingId;
      }

      // The root layout itself also serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Lookups resume after contentLayout; since that field comes from the root, no id check
      // applies to it.
      id = R.id.tvCommentContent;
      ReadMoreTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      PBDTextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvDeleted;
      PBDTextView tvDeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleted == null) {
        break missingId;
      }

      id = R.id.tvProfileName;
      PBDTextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tvProfileSubCat;
      PBDTextView tvProfileSubCat = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileSubCat == null) {
        break missingId;
      }

      id = R.id.tvReadMore;
      PBDTextView tvReadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReadMore == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      PBDTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tvTranslateViaGoogle;
      PBDTextView tvTranslateViaGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateViaGoogle == null) {
        break missingId;
      }

      id = R.id.tvUserExtra;
      PronounTextView tvUserExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvUserExtra == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      UsernameView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.votesLabel;
      FlowLabelsView votesLabel = ViewBindings.findChildViewById(rootView, id);
      if (votesLabel == null) {
        break missingId;
      }

      // votesView is the last lookup; getting past this check means all twenty children were
      // found.
      id = R.id.votesView;
      VotesView votesView = ViewBindings.findChildViewById(rootView, id);
      if (votesView == null) {
        break missingId;
      }

      // The same rootView cast feeds both the first argument and, through contentLayout, the
      // tenth.
      return new ItemCommentBinding((ConstraintLayout) rootView, bgProfile, bottomBarrier,
          contentAlignLine, ivComment, ivMore, ivProfileCatIcon, ivProfileCover, ivUserCover,
          contentLayout, tvCommentContent, tvCommentCount, tvDeleted, tvProfileName, tvProfileSubCat, tvReadMore,
          tvTimestamp, tvTranslateViaGoogle, tvUserExtra, tvUsername, votesLabel, votesView);
    }
    // Example: if only tvDeleted is absent, the ten lookups before it succeed, id is
    // R.id.tvDeleted at the break, and the message names the resource of tvDeleted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
