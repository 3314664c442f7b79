/*
 * Binds the item_comment_without_profile layout to typed fields for a comment row. It carries pin,
 * vote icon and vote count, separator dots and a bottom LinearLayout, and has no profile cover or
 * category views. inflate creates the tree and hands it to bind. bind checks each required id in
 * turn and throws on the first one absent, naming it. The resulting instance holds only final view
 * references, and root and rootAlias are one object.
 */
package pdb.app.profilebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.FlowLabelsView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.ReadMoreTextView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.PostGridImagesLayout;

public final class ItemCommentWithoutProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Space contentAlignLine;

  @NonNull
  public final View dot;

  @NonNull
  public final PostGridImagesLayout imagesLayout;

  @NonNull
  public final AppCompatImageView ivComment;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final PDBImageView ivPin;

  @NonNull
  public final UserAvatarView ivUserCover;

  @NonNull
  public final AppCompatImageView ivVote;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final View timeDot;

  @NonNull
  public final ReadMoreTextView tvCommentContent;

  @NonNull
  public final PBDTextView tvCommentCount;

  @NonNull
  public final PBDTextView tvDeleted;

  @NonNull
  public final PBDTextView tvTimestamp;

  @NonNull
  public final PronounTextView tvUserExtra;

  @NonNull
  public final UsernameView tvUsername;

  @NonNull
  public final PBDTextView tvVoteCount;

  @NonNull
  public final FlowLabelsView votesLabel;

  /**
   * No argument is checked here; only bind guarantees that every reference came from the tree and
   * is non-null.
   */
  public ItemCommentWithoutProfileBinding(@NonNull ConstraintLayout root,
      @NonNull Space contentAlignLine, @NonNull View dot, @NonNull PostGridImagesLayout imagesLayout,
      @NonNull AppCompatImageView ivComment, @NonNull ImageView ivMore, @NonNull PDBImageView ivPin,
      @NonNull UserAvatarView ivUserCover, @NonNull AppCompatImageView ivVote,
      @NonNull LinearLayout layoutBottom, @NonNull ConstraintLayout rootAlias,
      @NonNull View timeDot, @NonNull ReadMoreTextView tvCommentContent,
      @NonNull PBDTextView tvCommentCount, @NonNull PBDTextView tvDeleted,
      @NonNull PBDTextView tvTimestamp, @NonNull PronounTextView tvUserExtra,
      @NonNull UsernameView tvUsername, @NonNull PBDTextView tvVoteCount,
      @NonNull FlowLabelsView votesLabel) {
    this.root = root;
    this.contentAlignLine = contentAlignLine;
    this.dot = dot;
    this.imagesLayout = imagesLayout;
    this.ivComment = ivComment;
    this.ivMore = ivMore;
    this.ivPin = ivPin;
    this.ivUserCover = ivUserCover;
    this.ivVote = ivVote;
    this.layoutBottom = layoutBottom;
    this.rootAlias = rootAlias;
    this.timeDot = timeDot;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentCount = tvCommentCount;
    this.tvDeleted = tvDeleted;
    this.tvTimestamp = tvTimestamp;
    this.tvUserExtra = tvUserExtra;
    this.tvUsername = tvUsername;
    this.tvVoteCount = tvVoteCount;
    this.votesLabel = votesLabel;
  }

  /**
   * Typed as ConstraintLayout, so callers get constraint-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCommentWithoutProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so layout_ attributes on the root are dropped and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentWithoutProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the inflated root itself is returned; parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.item_comment_without_profile, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a ConstraintLayout root containing all nineteen child ids; any gap ends in an
   * exception, never a half-filled binding.
   */
  @NonNull
  public static ItemCommentWithoutProfileBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out of this block jumps to the throw with id holding the failed lookup. For
    // example, if both ivPin and tvVoteCount are absent, ivPin comes first in this order and is
    // the one reported.
    missingId: {
      id = R.id.contentAlignLine;
      // Lookup is among rootView's descendants; a null result means this layout lacks the id.
      Space contentAlignLine = ViewBindings.findChildViewById(rootView, id);
      if (contentAlignLine == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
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

      id = R.id.ivPin;
      PDBImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.ivUserCover;
      UserAvatarView ivUserCover = ViewBindings.findChildViewById(rootView, id);
      if (ivUserCover == null) {
        break missingId;
      }

      id = R.id.ivVote;
      AppCompatImageView ivVote = ViewBindings.findChildViewById(rootView, id);
      if (ivVote == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The cast to ConstraintLayout sits after the layoutBottom check, so a missing earlier child
      // is reported before a wrong root type raises ClassCastException.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.timeDot;
      View timeDot = ViewBindings.findChildViewById(rootView, id);
      if (timeDot == null) {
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

      id = R.id.tvVoteCount;
      PBDTextView tvVoteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVoteCount == null) {
        break missingId;
      }

      id = R.id.votesLabel;
      FlowLabelsView votesLabel = ViewBindings.findChildViewById(rootView, id);
      if (votesLabel == null) {
        break missingId;
      }

      // Several parameters share a type (View for dot and timeDot, AppCompatImageView for
      // ivComment and ivVote), so their order must match the constructor exactly or the fields
      // swap silently.
      return new ItemCommentWithoutProfileBinding((ConstraintLayout) rootView, contentAlignLine,
          dot, imagesLayout, ivComment, ivMore, ivPin, ivUserCover, ivVote, layoutBottom,
          rootAlias, timeDot, tvCommentContent, tvCommentCount, tvDeleted, tvTimestamp,
          tvUserExtra, tvUsername, tvVoteCount, votesLabel);
    }
    // Builds the message from the resource name of the first id not found, not from its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
