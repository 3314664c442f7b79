/*
 * Describes a community feed post for display. Implementers supply identity, author username, vote
 * and comment counts, content and timestamp, and the nested defaults class fills everything else
 * with null, false or a value derived from those required members. Derived getters such as
 * headerCover, authorCoverUrl and postId call back into the interface, so overriding a required
 * member changes them too. The mutators updateVote, updateCommentCount and updateTitleContent do
 * nothing by default beyond null checks, so implementers that keep counts or text must override
 * them.
 */
package pdb.app.repo.community;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import java.util.List;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.repo.audios.Audio;
import pdb.app.repo.board.Board;
import pdb.app.repo.common.VoteType;
import pdb.app.repo.post.PostImage;
import pdb.app.repo.post.PostReply;
import pdb.app.repo.user.UserProfile;

import unnamed.FeedItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TextViewKt;
import kotlin.Unit;
import unnamed.UpdatePostBusEvent;

public interface CommunityPost extends FeedItem {

    default List<Audio> audios() {
        return CommunityPostDefaults.audios(this);
    }

    default UserProfile author() {
        return CommunityPostDefaults.author(this);
    }

    default String authorCoverUrl() {
        // Null when the post has no author, which is the default.
        UserProfile author = author();
        return author == null ? null : author.coverUrl();
    }

    default String authorUserId() {
        return CommunityPostDefaults.authorUserId(this);
    }

    String authorUsername();

    int voteDownCount();

    int voteUpCount();

    default boolean beenCommentedByMe() {
        return CommunityPostDefaults.beenCommentedByMe(this);
    }

    int commentCount();

    default Board board() {
        return CommunityPostDefaults.board(this);
    }

    default String boardId() {
        return CommunityPostDefaults.boardId(this);
    }

    default String boardName() {
        return CommunityPostDefaults.boardName(this);
    }

    default String boardCoverUrl() {
        // Null when the post carries no board, which is the default case.
        Board board = board();
        return board == null ? null : board.coverUrl();
    }

    boolean isBoardDetailScene();

    default String headerCover() {
        return CommunityPostDefaults.headerCover(this);
    }

    default String headerSubtitle() {
        return CommunityPostDefaults.displayName(this);
    }

    /**
     * False by default; only implementers that override it report AI replies.
     */
    default boolean isAIReplies() {
        return false;
    }

    default boolean showQuoteBoard() {
        return CommunityPostDefaults.showQuoteBoard(this);
    }

    default String timePrompt() {
        return CommunityPostDefaults.timePrompt(this);
    }

    long timestamp();

    /**
     * 已被删除
     */
    default boolean isDeleted() {
        return CommunityPostDefaults.isDeleted(this);
    }

    String id();

    /**
     * Falls back to id(), so the two agree unless an implementer overrides this.
     */
    default String postId() {
        return CommunityPostDefaults.postId(this);
    }

    default String title() {
        return CommunityPostDefaults.title(this);
    }

    default void updateTitleContent(UpdatePostBusEvent updatePostBusEvent) {
        CommunityPostDefaults.updateTitleContent(this, updatePostBusEvent);
    }

    CharSequence richContent();

    String content();

    default boolean isVoteUp() {
        return CommunityPostDefaults.isVoteUp(this);
    }

    boolean isVoteDown();

    /**
     * The default does nothing; implementations that keep a comment count must override it for the
     * new value to show.
     */
    default void updateCommentCount(int newCount) {
        CommunityPostDefaults.updateCommentCount(this, newCount);
    }

    /**
     * The default only rejects a null vote type; voteUpCount, voteDownCount and isVoteUp stay as
     * they were unless overridden.
     */
    default void updateVote(VoteType voteType) {
        CommunityPostDefaults.updateVote(this, voteType);
    }

    default CharSequence usernameWithMbti(Context context, Function1<? super SpannableStringBuilder, Unit> onApply) {
        return CommunityPostDefaults.usernameWithMbti(this, context, onApply);
    }
    
    /**
     * Null by default, as is referFeedId, so the two agree for posts that override neither.
     */
    default CommunityPost referFeed() {
        return CommunityPostDefaults.referFeed(this);
    }

    default String referFeedId() {
        return CommunityPostDefaults.referFeedId(this);
    }

    /**
     * A short text of the post this one refers to; none by default.
     */
    default String referSummary() {
        return null;
    }

    default List<PostImage> postImages() {
        return CommunityPostDefaults.postImages(this);
    }

    default List<PostReply> hotReplies() {
        return CommunityPostDefaults.hotReplies(this);
    }

    /**
     * CommunityPost defaults implementation
     */
    final class CommunityPostDefaults {

        public static List<Audio> audios(CommunityPost communityPost) {
            return null;
        }

        public static UserProfile author(CommunityPost communityPost) {
            return null;
        }

        public static String authorUserId(CommunityPost communityPost) {
            return null;
        }

        public static boolean beenCommentedByMe(CommunityPost communityPost) {
            return false;
        }

        public static Board board(CommunityPost communityPost) {
            return null;
        }

        public static String boardId(CommunityPost communityPost) {
            return null;
        }

        public static String boardName(CommunityPost communityPost) {
            return null;
        }

        public static String headerCover(CommunityPost communityPost) {
            // When isBoardDetailScene is true the header uses the author's cover, otherwise the
            // board's cover. Each is null if its author or board is missing.
            if (communityPost.isBoardDetailScene()) {
                return communityPost.authorCoverUrl();
            }
            return communityPost.boardCoverUrl();
        }

        /**
         * Backs headerSubtitle, so the subtitle matches the username unless headerSubtitle is
         * overridden.
         */
        public static String displayName(CommunityPost communityPost) {
            return communityPost.authorUsername();
        }

        public static List<PostReply> hotReplies(CommunityPost communityPost) {
            return null;
        }

        public static boolean isDeleted(CommunityPost communityPost) {
            return false;
        }

        public static boolean isVoteUp(CommunityPost communityPost) {
            return false;
        }

        public static String postId(CommunityPost communityPost) {
            return communityPost.id();
        }

        public static List<PostImage> postImages(CommunityPost communityPost) {
            return null;
        }

        public static CommunityPost referFeed(CommunityPost communityPost) {
            return null;
        }

        public static String referFeedId(CommunityPost communityPost) {
            return null;
        }

        public static String timePrompt(CommunityPost communityPost) {
            return null;
        }

        public static boolean showQuoteBoard(CommunityPost communityPost) {
            return false;
        }

        public static String title(CommunityPost communityPost) {
            return null;
        }

        public static void updateCommentCount(CommunityPost communityPost, int newCount) {
        }

        public static void updateTitleContent(CommunityPost communityPost, UpdatePostBusEvent updatePostBusEvent) {
            // Only validates the event; title and content are left unchanged unless overridden.
            Intrinsics.checkNotNullParameter(updatePostBusEvent, "updatePostBusEvent");
        }

        public static void updateVote(CommunityPost communityPost, VoteType voteType) {
            Intrinsics.checkNotNullParameter(voteType, "voteType");
        }

        /**
         * Example: an author named Ann with personalities INTJ and no onApply gives Ann, then the
         * separator from appendDotSeparator, then INTJ. With no author and no onApply it returns
         * the plain authorUsername.
         */
        public static CharSequence usernameWithMbti(CommunityPost communityPost, Context context, Function1<? super SpannableStringBuilder, Unit> onApply) {
            CharSequence personalities;
            Intrinsics.checkNotNullParameter(context, "context");
            UserProfile author = communityPost.author();
            // Only this case skips building spans; a null author with an onApply still builds a
            // spannable holding the prefix and then the username.
            if (author == null && onApply == null) {
                return communityPost.authorUsername();
            }
            // NoOpAction.INSTANCE is passed as a do-nothing callback.
            SpannableStringBuilder spannableStringBuilder = new PBDTextView.RangeSafeSpannable(NoOpAction.INSTANCE);

            if (onApply != null) {
                // Runs before the name is appended, so anything onApply adds ends up in front of
                // the username.
                onApply.invoke(spannableStringBuilder);
            }

            if (author != null) {
                personalities = author.personalities();
            } else {
                personalities = null;
            }

            // Fall back to the post's author username when there is no author or it has no name
            String name = null;
            if (author != null) {
                name = author.name();
            }
            if (name == null) {
                name = communityPost.authorUsername();
            }

            spannableStringBuilder.append(name);

            // The separator is added only when personalities exist, so a name on its own never
            // ends with a trailing separator.
            boolean noPersonalities = personalities == null || personalities.length() == 0;
            if (!noPersonalities) {
                TextViewKt.appendDotSeparator(spannableStringBuilder, context, false);
                spannableStringBuilder.append(personalities);
            }

            // Copied into an immutable SpannedString so later edits to the builder cannot alter
            // the returned label.
            return new SpannedString(spannableStringBuilder);
        }

    }
}
