/*
 * Binds the item_home_feed layout to 26 typed final fields covering its avatar views, icons, text
 * views, image grid, audio view, vote view, divider and spacer. The three-argument inflate
 * inflates the layout and passes the root to bind, and the one-argument inflate delegates to it
 * with no parent. bind resolves 24 children by id in a fixed order and builds the instance. The
 * other two fields, rootView and contentLayout, both hold the root itself. Here both inflate entry
 * points share the name inflate, where the other bindings use inflateWithGroup for the
 * three-argument form.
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
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.ReadMoreTextView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.base.wigets.post.PostAudioView;
import pdb.app.common.billing.UsernameView;
import pdb.app.common.widgets.UserAvatarView;
import pdb.app.common.widgets.VotesView;
import pdb.app.profilebase.R;
import pdb.app.profilebase.widgets.PostGridImagesLayout;

@SuppressWarnings("all")
public final class ItemHomeFeedBinding implements ViewBinding {
  /**
   * Top view of the inflated tree; getRoot returns it, and contentLayout refers to the same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout commentPrompt;

  /**
   * Field names drop the id prefixes: boardCover comes from R.id.ivBoardCover, postImages from
   * R.id.layoutPostImages, postAudio from R.id.postAudioView; renaming an id in the layout means
   * changing the matching lookup in bind.
   */
  @NonNull
  public final UserAvatarView boardCover;

  @NonNull
  public final AppCompatImageView comment;

  @NonNull
  public final ImageView feedMore;

  @NonNull
  public final UserFollowStateView followChatState;

  @NonNull
  public final UserAvatarView promptCover;

  @NonNull
  public final PDBImageView quoteBoardCover;

  @NonNull
  public final AppCompatImageView share;

  /**
   * Not looked up by id: bind fills it with the cast root, so it is the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final PostGridImagesLayout postImages;

  @NonNull
  public final LinearLayout quoteBoard;

  @NonNull
  public final PostAudioView postAudio;

  @NonNull
  public final Space startAlign;

  /**
   * Typed as plain View, so bind accepts any view class that carries R.id.topDivider.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final UsernameView boardName;

  @NonNull
  public final PBDTextView commentCount;

  @NonNull
  public final ReadMoreTextView feedContent;

  @NonNull
  public final PBDTextView feedTitle;

  @NonNull
  public final PBDTextView promptContent;

  @NonNull
  public final PBDTextView quote;

  @NonNull
  public final PBDTextView quoteBoardName;

  @NonNull
  public final PBDTextView readMore;

  @NonNull
  public final PBDTextView timestamp;

  @NonNull
  public final PronounTextView username;

  @NonNull
  public final VotesView votesView;

  /**
   * Takes the views in field order and stores them unchecked; passing the same object for rootView
   * and contentLayout matches what bind does.
   */
  public ItemHomeFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout commentPrompt, @NonNull UserAvatarView boardCover,
      @NonNull AppCompatImageView comment, @NonNull ImageView feedMore,
      @NonNull UserFollowStateView followChatState, @NonNull UserAvatarView promptCover,
      @NonNull PDBImageView quoteBoardCover, @NonNull AppCompatImageView share,
      @NonNull ConstraintLayout contentLayout, @NonNull PostGridImagesLayout postImages,
      @NonNull LinearLayout quoteBoard, @NonNull PostAudioView postAudio,
      @NonNull Space startAlign, @NonNull View topDivider, @NonNull UsernameView boardName,
      @NonNull PBDTextView commentCount, @NonNull ReadMoreTextView feedContent,
      @NonNull PBDTextView feedTitle, @NonNull PBDTextView promptContent,
      @NonNull PBDTextView quote, @NonNull PBDTextView quoteBoardName,
      @NonNull PBDTextView readMore, @NonNull PBDTextView timestamp,
      @NonNull PronounTextView username, @NonNull VotesView votesView) {
    this.rootView = rootView;
    this.commentPrompt = commentPrompt;
    this.boardCover = boardCover;
    this.comment = comment;
    this.feedMore = feedMore;
    this.followChatState = followChatState;
    this.promptCover = promptCover;
    this.quoteBoardCover = quoteBoardCover;
    this.share = share;
    this.contentLayout = contentLayout;
    this.postImages = postImages;
    this.quoteBoard = quoteBoard;
    this.postAudio = postAudio;
    this.startAlign = startAlign;
    this.topDivider = topDivider;
    this.boardName = boardName;
    this.commentCount = commentCount;
    this.feedContent = feedContent;
    this.feedTitle = feedTitle;
    this.promptContent = promptContent;
    this.quote = quote;
    this.quoteBoardName = quoteBoardName;
    this.readMore = readMore;
    this.timestamp = timestamp;
    this.username = username;
    this.votesView = votesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false gives the root layout params from parent without adding
   * it; addView then attaches only when attachParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ItemHomeFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachParent) {
    View root = inflater.inflate(R.layout.item_home_feed, parent, false);
    if (attachParent){
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws after the view may already sit inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeedBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a check breaks out of the block the id left
    // here is the one reported.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so with several views absent
      // only the earliest in this sequence is named.
      id = R.id.commentPrompt;
      LinearLayout commentPrompt = ViewBindings.findChildViewById(rootView, id);
      if (commentPrompt == null) {
        break missingId;
      }

      id = R.id.ivBoardCover;
      UserAvatarView boardCover = ViewBindings.findChildViewById(rootView, id);
      if (boardCover == null) {
        break missingId;
      }

      id = R.id.ivComment;
      AppCompatImageView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.ivFeedMore;
      ImageView feedMore = ViewBindings.findChildViewById(rootView, id);
      if (feedMore == null) {
        break missingId;
      }

      id = R.id.ivFollowChatState;
      UserFollowStateView followChatState = ViewBindings.findChildViewById(rootView, id);
      if (followChatState == null) {
        break missingId;
      }

      id = R.id.ivPromptCover;
      UserAvatarView promptCover = ViewBindings.findChildViewById(rootView, id);
      if (promptCover == null) {
        break missingId;
      }

      id = R.id.ivQuoteBoardCover;
      PDBImageView quoteBoardCover = ViewBindings.findChildViewById(rootView, id);
      if (quoteBoardCover == null) {
        break missingId;
      }

      id = R.id.ivShare;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // The root is cast here, after the first eight lookups and before the rest, so a root that
      // is not a ConstraintLayout throws ClassCastException at this point instead of a
      // missing-view error for any later id.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.layoutPostImages;
      PostGridImagesLayout postImages = ViewBindings.findChildViewById(rootView, id);
      if (postImages == null) {
        break missingId;
      }

      id = R.id.layoutQuoteBoard;
      LinearLayout quoteBoard = ViewBindings.findChildViewById(rootView, id);
      if (quoteBoard == null) {
        break missingId;
      }

      id = R.id.postAudioView;
      PostAudioView postAudio = ViewBindings.findChildViewById(rootView, id);
      if (postAudio == null) {
        break missingId;
      }

      id = R.id.startAlign;
      Space startAlign = ViewBindings.findChildViewById(rootView, id);
      if (startAlign == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.tvBoardName;
      UsernameView boardName = ViewBindings.findChildViewById(rootView, id);
      if (boardName == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      PBDTextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.tvFeedContent;
      ReadMoreTextView feedContent = ViewBindings.findChildViewById(rootView, id);
      if (feedContent == null) {
        break missingId;
      }

      id = R.id.tvFeedTitle;
      PBDTextView feedTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedTitle == null) {
        break missingId;
      }

      id = R.id.tvPromptContent;
      PBDTextView promptContent = ViewBindings.findChildViewById(rootView, id);
      if (promptContent == null) {
        break missingId;
      }

      id = R.id.tvQuote;
      PBDTextView quote = ViewBindings.findChildViewById(rootView, id);
      if (quote == null) {
        break missingId;
      }

      id = R.id.tvQuoteBoardName;
      PBDTextView quoteBoardName = ViewBindings.findChildViewById(rootView, id);
      if (quoteBoardName == null) {
        break missingId;
      }

      id = R.id.tvReadMore;
      PBDTextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      PBDTextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      PronounTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.votesView;
      VotesView votesView = ViewBindings.findChildViewById(rootView, id);
      if (votesView == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which is what backs the @NonNull on the
      // fields.
      return new ItemHomeFeedBinding((ConstraintLayout) rootView, commentPrompt, boardCover,
          comment, feedMore, followChatState, promptCover, quoteBoardCover, share, contentLayout,
          postImages, quoteBoard, postAudio, startAlign, topDivider, boardName, commentCount,
          feedContent, feedTitle, promptContent, quote, quoteBoardName, readMore, timestamp,
          username, votesView);
    }
    // Example: if only tvQuote is missing, the eighteen lookups before it succeed, id stays at
    // R.id.tvQuote, and getResourceName turns it into the full resource name placed in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemHomeFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }
}
