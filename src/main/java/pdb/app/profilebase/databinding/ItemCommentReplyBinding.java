/*
 * Binds the item_comment_reply layout to typed fields, so callers reach each child view without
 * repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind finds
 * every required child by id, stops at the first one that is absent and throws with its resource
 * name. Only when all are found does it build the binding. The instance keeps final references to
 * the views and exposes the top ConstraintLayout through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.ReadMoreTextView;
import pdb.app.base.wigets.post.PostAudioView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.VotesView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.PostGridImagesLayout;
import pdb.app.profilebase.widgets.SummaryReplyView;

public final class ItemCommentReplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View bgProfile;

  @NonNull
  public final Space contentAlignLine;

  @NonNull
  public final PostGridImagesLayout imagesLayout;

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
   * Same object as root: bind casts rootView once for each field, so changing one view's state is
   * seen through both.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final PostAudioView postAudioView;

  @NonNull
  public final SummaryReplyView summaryReplyView;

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
  public final PBDTextView tvQuote;

  @NonNull
  public final PBDTextView tvTimestamp;

  @NonNull
  public final PronounTextView tvUserExtra;

  @NonNull
  public final UsernameView tvUsername;

  @NonNull
  public final FlowLabelsView votesLabel;

  @NonNull
  public final VotesView votesView;

  /**
   * Stores each reference as given with no null check. bind is the path that ensures every
   * argument was found in the tree, so a direct caller must supply real views itself.
   */
  public ItemCommentReplyBinding(@NonNull ConstraintLayout root, @NonNull View bgProfile,
      @NonNull Space contentAlignLine, @NonNull PostGridImagesLayout imagesLayout,
      @NonNull AppCompatImageView ivComment, @NonNull ImageView ivMore,
      @NonNull ImageView ivProfileCatIcon, @NonNull ImageView ivProfileCover,
      @NonNull UserAvatarView ivUserCover, @NonNull ConstraintLayout rootAlias,
      @NonNull PostAudioView postAudioView, @NonNull SummaryReplyView summaryReplyView,
      @NonNull ReadMoreTextView tvCommentContent, @NonNull PBDTextView tvCommentCount,
      @NonNull PBDTextView tvDeleted, @NonNull PBDTextView tvProfileName,
      @NonNull PBDTextView tvProfileSubCat, @NonNull PBDTextView tvQuote,
      @NonNull PBDTextView tvTimestamp, @NonNull PronounTextView tvUserExtra,
      @NonNull UsernameView tvUsername, @NonNull FlowLabelsView votesLabel,
      @NonNull VotesView votesView) {
    this.root = root;
    this.bgProfile = bgProfile;
    this.contentAlignLine = contentAlignLine;
    this.imagesLayout = imagesLayout;
    this.ivComment = ivComment;
    this.ivMore = ivMore;
    this.ivProfileCatIcon = ivProfileCatIcon;
    this.ivProfileCover = ivProfileCover;
    this.ivUserCover = ivUserCover;
    this.rootAlias = rootAlias;
    this.postAudioView = postAudioView;
    this.summaryReplyView = summaryReplyView;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentCount = tvCommentCount;
    this.tvDeleted = tvDeleted;
    this.tvProfileName = tvProfileName;
    this.tvProfileSubCat = tvProfileSubCat;
    this.tvQuote = tvQuote;
    this.tvTimestamp = tvTimestamp;
    this.tvUserExtra = tvUserExtra;
    this.tvUsername = tvUsername;
    this.votesLabel = votesLabel;
    this.votesView = votesView;
  }

  /**
   * Returns the narrower ConstraintLayout type while still satisfying ViewBinding, so callers can
   * use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With a null parent, LayoutInflater ignores the root's layout_ attributes, and nothing is
   * attached, so the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so LayoutInflater can build layout params from the root's attributes.
    // Attach is always false so that the inflated root, not parent, is returned; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_comment_reply, parent, false);
    // With attachToParent true, parent must be non-null, or addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout that holds every id below; otherwise it throws
   * instead of returning a partial binding.
   */
  @NonNull
  public static ItemCommentReplyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skips the return and reaches the throw
    // with id still naming the view not found, so the first absent id in this order is the one
    // reported. For example, if only ivMore is absent, the five lookups before it pass, id becomes
    // R.id.ivMore, and the message names that resource.
    missingId: {
      id = R.id.bgProfile;
      // findChildViewById searches rootView's descendants; null means the layout has no view with
      // this id.
      View bgProfile = ViewBindings.findChildViewById(rootView, id);
      if (bgProfile == null) {
        break missingId;
      }

      id = R.id.contentAlignLine;
      Space contentAlignLine = ViewBindings.findChildViewById(rootView, id);
      if (contentAlignLine == null) {
        break missingId;
      }

      id = R.id.imagesLayout;
      PostGridImagesLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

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

      // rootAlias is rootView itself, not a child lookup. The cast throws ClassCastException for a
      // root of another type, but only once the eight lookups above have all succeeded, since a
      // missing view exits first.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.postAudioView;
      PostAudioView postAudioView = ViewBindings.findChildViewById(rootView, id);
      if (postAudioView == null) {
        break missingId;
      }

      // The id read here is R.id.summayReplyView while the field is summaryReplyView; renaming
      // either side must keep this pairing.
      id = R.id.summayReplyView;
      SummaryReplyView summaryReplyView = ViewBindings.findChildViewById(rootView, id);
      if (summaryReplyView == null) {
        break missingId;
      }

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

      id = R.id.tvQuote;
      PBDTextView tvQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      PBDTextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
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

      id = R.id.votesView;
      VotesView votesView = ViewBindings.findChildViewById(rootView, id);
      if (votesView == null) {
        break missingId;
      }

      // Constructor argument order must match its parameter list; several neighbours share a type
      // (PBDTextView, ImageView), so a swap would still compile and bind the wrong view.
      return new ItemCommentReplyBinding((ConstraintLayout) rootView, bgProfile, contentAlignLine,
          imagesLayout, ivComment, ivMore, ivProfileCatIcon, ivProfileCover, ivUserCover,
          rootAlias, postAudioView, summaryReplyView, tvCommentContent, tvCommentCount, tvDeleted,
          tvProfileName, tvProfileSubCat, tvQuote, tvTimestamp, tvUserExtra, tvUsername,
          votesLabel, votesView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
