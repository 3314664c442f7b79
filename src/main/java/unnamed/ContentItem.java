/*
 * Declares the list view of a post, comment or reply. Accessors for identity, text, votes, author
 * and nested comments are abstract. Many optional members are default methods that forward to
 * static DefaultImpls bodies, which return null or false or do nothing. authorCoverUrl is the one
 * default built from another member: it reads author(). Three static helpers turn raw content and
 * its ContentFunction list into a CharSequence through PostUtils.appendFunctions. They pass the
 * shared PostContent instance and differ only in the appendSpace and alwaysWrap flags.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import pdb.app.repo.common.VoteType;
import pdb.app.repo.post.ContentFunction;
import pdb.app.repo.user.UserProfile;

/**
 * A post, comment or reply as the lists show it (IComment names the same type). Members with a
 * DefaultImpls body answer "nothing": null, false, or no change.
 */
public interface ContentItem extends ListItem {

    /** The holder of the content text helpers (Kotlin callers reach them as ContentItem.x). */
    PostContent PostContent = new PostContent();

    String id();

    long timestamp();

    String content();

    CharSequence richContent();

    int commentCount();

    int viewType();

    /**
     * The vote state and counts are abstract, but updateVote defaults to doing nothing. An
     * implementation that does not override updateVote keeps these values unchanged after a vote.
     */
    boolean isVoteUp();

    boolean isVoteDown();

    int voteUpCount();

    int voteDownCount();

    String authorUsername();

    String authorUserId();

    /**
     * Nested comments are ContentItem too. preAppendComment takes one of the same type that
     * summaryComments returns.
     */
    List<ContentItem> summaryComments();

    int replyCommentCount();

    void preAppendComment(ContentItem comment);

    /**
     * The default gives null. authorCoverUrl depends on this, so an item that does not override
     * author() also reports no author cover.
     */
    default UserProfile author() {
        return DefaultImpls.author(this);
    }

    default CharSequence authorExtra(Context context) {
        return DefaultImpls.authorExtra(this, context);
    }

    default String title() {
        return DefaultImpls.title(this);
    }

    default String profileCatUrl() {
        return DefaultImpls.profileCatUrl(this);
    }

    default String authorCoverUrl() {
        return DefaultImpls.authorCoverUrl(this);
    }

    default String profileCoverUrl() {
        return DefaultImpls.profileCoverUrl(this);
    }

    default String sourceId() {
        return DefaultImpls.sourceId(this);
    }

    default String opUid() {
        return DefaultImpls.opUid(this);
    }

    default String referId() {
        return DefaultImpls.referId(this);
    }

    default String referSummary() {
        return DefaultImpls.referSummary(this);
    }

    default String profileId() {
        return DefaultImpls.profileId(this);
    }

    default String profileName() {
        return DefaultImpls.profileName(this);
    }

    default String profileSubCatName() {
        return DefaultImpls.profileSubCatName(this);
    }

    /**
     * A boxed Integer, so the default null is distinct from a margin of 0. Callers must check for
     * null before unboxing.
     */
    default Integer alignMarginDP() {
        return DefaultImpls.alignMarginDP(this);
    }

    default boolean isPin() {
        return DefaultImpls.isPin(this);
    }

    /**
     * Paired with isPin. The default writer changes nothing, so overriding only one of the two
     * means writes are not seen by reads.
     */
    default void updatePin(boolean value) {
        DefaultImpls.updatePin(this, value);
    }

    default boolean beenSavedByMe() {
        return DefaultImpls.beenSavedByMe(this);
    }

    default void updateSavedByMe(boolean value) {
        DefaultImpls.updateSavedByMe(this, value);
    }

    default boolean isReply() {
        return DefaultImpls.isReply(this);
    }

    default String replyUsername() {
        return DefaultImpls.replyUsername(this);
    }

    default String replyUserId() {
        return DefaultImpls.replyUserId(this);
    }

    default boolean isDeleted() {
        return DefaultImpls.isDeleted(this);
    }

    /**
     * Unlike isDeleted, this returns a boxed Boolean whose default is null. Unboxing it to boolean
     * without a check throws NullPointerException.
     */
    default Boolean isEdited() {
        return DefaultImpls.isEdited(this);
    }

    /**
     * Defaults to no change, so isDeleted still reports false afterwards unless the implementation
     * overrides both.
     */
    default void markDeleted() {
        DefaultImpls.markDeleted(this);
    }

    default void editContent(CommentEditData commentEditData) {
        DefaultImpls.editContent(this, commentEditData);
    }

    default void updateVote(VoteType voteType) {
        DefaultImpls.updateVote(this, voteType);
    }

    default List<String> voteLabels() {
        return DefaultImpls.voteLabels(this);
    }

    default List<ContentFunction> functionList() {
        return DefaultImpls.functionList(this);
    }

    /** Content text with its functions (mentions, links) as spans. */
    static CharSequence buildContentText(String content, List<ContentFunction> functions) {
        // Passes appendSpace false and alwaysWrap false, so toRichText with the same flags gives
        // the same result.
        return PostUtils.appendFunctions(PostContent, content, functions, false, false);
    }

    /** Content to edit: always a spannable, so the editor keeps the function spans. */
    static CharSequence modify(String content, List<ContentFunction> functions) {
        // Differs from buildContentText only in alwaysWrap, which is true here.
        return PostUtils.appendFunctions(PostContent, content, functions, false, true);
    }

    static CharSequence toRichText(String content, List<ContentFunction> functions, boolean appendSpace, boolean alwaysWrap) {
        return PostUtils.appendFunctions(PostContent, content, functions, appendSpace, alwaysWrap);
    }

    /**
     * An empty type whose constructor is package-private. The interface field holds its only
     * instance, and the three helpers pass that instance as the first argument of appendFunctions.
     */
    final class PostContent {
        PostContent() {
        }
    }

    /**
     * Holds the bodies behind the default methods; the private constructor keeps it from being
     * instantiated. To change a default answer, edit it here, since each default method only
     * forwards.
     */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static UserProfile author(ContentItem item) {
            return null;
        }

        public static CharSequence authorExtra(ContentItem item, Context context) {
            return null;
        }

        public static String title(ContentItem item) {
            return null;
        }

        public static String profileCatUrl(ContentItem item) {
            return null;
        }

        public static String authorCoverUrl(ContentItem item) {
            UserProfile author = item.author();
            // A null author gives a null URL rather than throwing.
            return author == null ? null : author.coverUrl();
        }

        public static String profileCoverUrl(ContentItem item) {
            return null;
        }

        public static String sourceId(ContentItem item) {
            return null;
        }

        public static String opUid(ContentItem item) {
            return null;
        }

        public static String referId(ContentItem item) {
            return null;
        }

        public static String referSummary(ContentItem item) {
            return null;
        }

        public static String profileId(ContentItem item) {
            return null;
        }

        public static String profileName(ContentItem item) {
            return null;
        }

        public static String profileSubCatName(ContentItem item) {
            return null;
        }

        public static Integer alignMarginDP(ContentItem item) {
            return null;
        }

        public static boolean isPin(ContentItem item) {
            return false;
        }

        public static void updatePin(ContentItem item, boolean value) {
        }

        public static boolean beenSavedByMe(ContentItem item) {
            return false;
        }

        public static void updateSavedByMe(ContentItem item, boolean value) {
        }

        public static boolean isReply(ContentItem item) {
            return false;
        }

        public static String replyUsername(ContentItem item) {
            return null;
        }

        public static String replyUserId(ContentItem item) {
            return null;
        }

        public static boolean isDeleted(ContentItem item) {
            return false;
        }

        public static Boolean isEdited(ContentItem item) {
            return null;
        }

        public static void markDeleted(ContentItem item) {
        }

        public static void editContent(ContentItem item, CommentEditData commentEditData) {
        }

        public static void updateVote(ContentItem item, VoteType voteType) {
        }

        /**
         * Gives null, not an empty list, so callers that loop over voteLabels or functionList must
         * check for null first.
         */
        public static List<String> voteLabels(ContentItem item) {
            return null;
        }

        public static List<ContentFunction> functionList(ContentItem item) {
            return null;
        }
    }
}
