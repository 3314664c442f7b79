/*
 * Gives typed access to the views of the post-comment item layout, so callers read each child
 * through a field instead of searching the view tree. Both inflate overloads build the layout from
 * R.layout.item_post_comment and pass its root to bind. bind can also be called alone on a view
 * inflated elsewhere. It finds every required child or throws, and only then constructs the
 * binding. Every field is final, so a binding stays tied to the same view objects for its whole
 * life.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.ReadMoreTextView;
import pdb.app.base.wigets.post.PostAudioView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.PostPagerImagesLayout;

public final class ItemPostCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Space contentAlignLine;

  @NonNull
  public final PostPagerImagesLayout imagesPager;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivQuoteBoardCover;

  @NonNull
  public final ImageView ivUserCover;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutQuoteBoard;

  @NonNull
  public final PostAudioView postAudioView;

  @NonNull
  public final ReadMoreTextView tvCommentContent;

  @NonNull
  public final PBDTextView tvDeleted;

  @NonNull
  public final PBDTextView tvFeedTitle;

  @NonNull
  public final PBDTextView tvQuoteBoardName;

  @NonNull
  public final PBDTextView tvReadMore;

  @NonNull
  public final PBDTextView tvTimestamp;

  @NonNull
  public final PBDTextView tvTranslateViaGoogle;

  @NonNull
  public final PBDTextView tvUserExtra;

  @NonNull
  public final PBDTextView tvUsername;

  /**
   * Stores the views as given, without checks; the NonNull annotations are lint hints and are not
   * enforced at run time, so only the bind path checks that no child is null.
   */
  public ItemPostCommentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Space contentAlignLine, @NonNull PostPagerImagesLayout imagesPager,
      @NonNull ImageView ivMore, @NonNull ImageView ivQuoteBoardCover,
      @NonNull ImageView ivUserCover, @NonNull ConstraintLayout layoutRoot,
      @NonNull LinearLayout layoutQuoteBoard, @NonNull PostAudioView postAudioView,
      @NonNull ReadMoreTextView tvCommentContent, @NonNull PBDTextView tvDeleted,
      @NonNull PBDTextView tvFeedTitle, @NonNull PBDTextView tvQuoteBoardName,
      @NonNull PBDTextView tvReadMore, @NonNull PBDTextView tvTimestamp,
      @NonNull PBDTextView tvTranslateViaGoogle, @NonNull PBDTextView tvUserExtra,
      @NonNull PBDTextView tvUsername) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contentAlignLine = contentAlignLine;
    this.imagesPager = imagesPager;
    this.ivMore = ivMore;
    this.ivQuoteBoardCover = ivQuoteBoardCover;
    this.ivUserCover = ivUserCover;
    this.layoutRoot = layoutRoot;
    this.layoutQuoteBoard = layoutQuoteBoard;
    this.postAudioView = postAudioView;
    this.tvCommentContent = tvCommentContent;
    this.tvDeleted = tvDeleted;
    this.tvFeedTitle = tvFeedTitle;
    this.tvQuoteBoardName = tvQuoteBoardName;
    this.tvReadMore = tvReadMore;
    this.tvTimestamp = tvTimestamp;
    this.tvTranslateViaGoogle = tvTranslateViaGoogle;
    this.tvUserExtra = tvUserExtra;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as layoutRoot, declared as ConstraintLayout through a covariant
    // override so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add or size it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater itself never attaches; a non-null parent is still used
    // to build the root's layout params, and the view is added below only when the caller asks for
    // it.
    View root = inflater.inflate(R.layout.item_post_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a layout that lacks a child throws only after its root may
    // already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemPostCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves this labelled block with id still holding the child that was not found and
    // skips the return; a full pass returns from inside and never reaches the name lookup below.
    missingId: {
      // Lookups run in this fixed order, so when several children are missing the earliest one is
      // reported; if ivMore and tvUsername are both absent, the message names ivMore.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.contentAlignLine;
      Space contentAlignLine = ViewBindings.findChildViewById(rootView, id);
      if (contentAlignLine == null) {
        break missingId;
      }

      id = R.id.imagesPager;
      PostPagerImagesLayout imagesPager = ViewBindings.findChildViewById(rootView, id);
      if (imagesPager == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivQuoteBoardCover;
      ImageView ivQuoteBoardCover = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteBoardCover == null) {
        break missingId;
      }

      id = R.id.ivUserCover;
      ImageView ivUserCover = ViewBindings.findChildViewById(rootView, id);
      if (ivUserCover == null) {
        break missingId;
      }

      // The cast comes after six lookups, so a root of the wrong type fails with
      // ClassCastException only once those children were found; a missing barrier is reported
      // first.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layoutQuoteBoard;
      LinearLayout layoutQuoteBoard = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuoteBoard == null) {
        break missingId;
      }

      id = R.id.postAudioView;
      PostAudioView postAudioView = ViewBindings.findChildViewById(rootView, id);
      if (postAudioView == null) {
        break missingId;
      }

      id = R.id.tvCommentContent;
      ReadMoreTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvDeleted;
      PBDTextView tvDeleted = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleted == null) {
        break missingId;
      }

      id = R.id.tvFeedTitle;
      PBDTextView tvFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedTitle == null) {
        break missingId;
      }

      id = R.id.tvQuoteBoardName;
      PBDTextView tvQuoteBoardName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteBoardName == null) {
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
      PBDTextView tvUserExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvUserExtra == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      PBDTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Argument order must match the constructor, because many arguments share a type (eight are
      // PBDTextView) and a swap would still compile.
      return new ItemPostCommentBinding((ConstraintLayout) rootView, barrier, contentAlignLine,
          imagesPager, ivMore, ivQuoteBoardCover, ivUserCover, layoutRoot, layoutQuoteBoard,
          postAudioView, tvCommentContent, tvDeleted, tvFeedTitle, tvQuoteBoardName, tvReadMore,
          tvTimestamp, tvTranslateViaGoogle, tvUserExtra, tvUsername);
    }
    // Turns the numeric ID into its full resource name for the message; if the resources cannot
    // resolve it, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
