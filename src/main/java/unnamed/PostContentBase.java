/*
 * The base for post-like content items. Most ContentItem members forward to the interface's
 * DefaultImpls, while this class keeps its own state: summary comments, the viewer's up and down
 * vote counts, a cached author subtitle and cached function-rendered text. richContent prefers
 * text rendered from functionList by parseFunctions and falls back to raw content(). Overrides of
 * updateVote must call super so that the default handling and the local vote counters change
 * together.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import androidx.annotation.CallSuper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pdb.app.base.wigets.PBDTextView;
import pdb.app.repo.Personality;
import pdb.app.repo.analysis.Author;
import pdb.app.repo.common.VoteType;
import pdb.app.repo.post.ContentFunction;
import pdb.app.repo.user.UserProfile;

public abstract class PostContentBase implements ContentItem {
    /**
     * Stays null until preAppendComment or the setter supplies a list; replyCommentCount reports
     * -1 while it is null.
     */
    private ArrayList<ContentItem> summaryComments;
    /**
     * Only read and written through its getter and setter here; nothing in this class changes it
     * on its own.
     */
    private int appendCommentCount;
    /**
     * updateVote sets this and myDownVoteCount as a pair, so at most one of them is 1 after it
     * runs. The setters can store any value.
     */
    private int myVoteCount;
    private int myDownVoteCount;
    /**
     * Once non-null, it makes parseFunctions render again on every call, even when the list passed
     * is null or empty.
     */
    private CharSequence _contentWithFunction;
    /**
     * The memo that getContentWithFunction checks first; it is assigned together with
     * _contentWithFunction.
     */
    private CharSequence contentWithFunction;
    /**
     * Filled on the first authorExtra(Context, Author) call and never cleared here.
     */
    private CharSequence cacheAuthorExtra;

    @Override
    public UserProfile author() {
        return ContentItem.DefaultImpls.author(this);
    }

    @Override
    public CharSequence authorExtra(Context context) {
        return ContentItem.DefaultImpls.authorExtra(this, context);
    }

    @Override
    public String title() {
        return ContentItem.DefaultImpls.title(this);
    }

    @Override
    public String profileCatUrl() {
        return ContentItem.DefaultImpls.profileCatUrl(this);
    }

    @Override
    public String authorCoverUrl() {
        return ContentItem.DefaultImpls.authorCoverUrl(this);
    }

    @Override
    public String profileCoverUrl() {
        return ContentItem.DefaultImpls.profileCoverUrl(this);
    }

    @Override
    public String sourceId() {
        return ContentItem.DefaultImpls.sourceId(this);
    }

    @Override
    public String opUid() {
        return ContentItem.DefaultImpls.opUid(this);
    }

    public final CharSequence authorExtra(Context context, Author author) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(author, "author");

        // Once cached, the result is returned whatever context or author is passed, so later
        // author changes do not show up.
        CharSequence cached = cacheAuthorExtra;
        if (cached != null) return cached;

        // The callback given to the spannable does nothing and just returns Unit.
        SpannableStringBuilder builder = new PBDTextView.RangeSafeSpannable(() -> Unit.INSTANCE);
        Iterable<Personality> personalities = author.getPersonalities();
        Collection<Personality> filtered = null;
        // A null personality list leaves filtered null, which counts as empty below, so only the
        // user title is appended.
        if (personalities != null) {
            filtered = new ArrayList<>();
            for (Personality personality : personalities) {
                if (personality.getPersonality().length() > 0) { // 排除空值
                    filtered.add(personality);
                }
            }
        }
        boolean isEmpty = filtered == null || filtered.isEmpty();
        if (isEmpty == false) {
            // Joins with " - " and no prefix or postfix. A limit of -1 means no truncation, so
            // "..." never appears. Personalities "INTJ", "" and "5w4" give "INTJ - 5w4".
            String joined = CollectionsKt.joinToString(
                    filtered, " - ", "", "", -1,
                    "...", Personality::getPersonality
            );
            builder.append(joined);
            // The dot separator is added only when personality text precedes the title.
            TextViewKt.appendDotSeparator(builder, context, false);
        }
        builder.append(author.getUserTitle());

        // Freezes the builder into a SpannedString, which is then both cached and returned.
        cacheAuthorExtra = new SpannedString(builder);
        return cacheAuthorExtra;
    }

    @Override
    public String referId() {
        return ContentItem.DefaultImpls.referId(this);
    }

    @Override
    public String referSummary() {
        return ContentItem.DefaultImpls.referSummary(this);
    }

    @Override
    public String profileId() {
        return ContentItem.DefaultImpls.profileId(this);
    }

    @Override
    public String profileName() {
        return ContentItem.DefaultImpls.profileName(this);
    }

    @Override
    public String profileSubCatName() {
        return ContentItem.DefaultImpls.profileSubCatName(this);
    }

    @Override
    public Integer alignMarginDP() {
        return ContentItem.DefaultImpls.alignMarginDP(this);
    }

    @Override
    public boolean isPin() {
        return ContentItem.DefaultImpls.isPin(this);
    }

    @Override
    public void updatePin(boolean value) {
        ContentItem.DefaultImpls.updatePin(this, value);
    }

    @Override
    public boolean beenSavedByMe() {
        return ContentItem.DefaultImpls.beenSavedByMe(this);
    }

    @Override
    public void updateSavedByMe(boolean value) {
        ContentItem.DefaultImpls.updateSavedByMe(this, value);
    }

    @Override
    public boolean isReply() {
        return ContentItem.DefaultImpls.isReply(this);
    }

    @Override
    public String replyUsername() {
        return ContentItem.DefaultImpls.replyUsername(this);
    }

    @Override
    public String replyUserId() {
        return ContentItem.DefaultImpls.replyUserId(this);
    }

    @Override
    public boolean isDeleted() {
        return ContentItem.DefaultImpls.isDeleted(this);
    }

    @Override
    public Boolean isEdited() {
        return ContentItem.DefaultImpls.isEdited(this);
    }

    @Override
    public void markDeleted() {
        ContentItem.DefaultImpls.markDeleted(this);
    }

    @Override
    public void editContent(CommentEditData commentEditData) {
        ContentItem.DefaultImpls.editContent(this, commentEditData);
    }

    @Override
    @CallSuper
    public void updateVote(VoteType voteType) {
        // Runs the interface default first, then mirrors the vote locally: like gives 1/0, dislike
        // 0/1 and unlike 0/0. Any other VoteType leaves both counters as they were.
        Intrinsics.checkNotNullParameter(voteType, "voteType");
        ContentItem.DefaultImpls.updateVote(this, voteType);
        VoteType.Companion companion = VoteType.Companion;
        if (Intrinsics.areEqual(voteType, companion.likeVote())) {
            this.myVoteCount = 1;
            this.myDownVoteCount = 0;
        } else if (Intrinsics.areEqual(voteType, companion.dislikeVote())) {
            this.myVoteCount = 0;
            this.myDownVoteCount = 1;
        } else if (Intrinsics.areEqual(voteType, companion.unlikeVote())) {
            this.myVoteCount = 0;
            this.myDownVoteCount = 0;
        }
    }

    @Override
    public List<String> voteLabels() {
        return ContentItem.DefaultImpls.voteLabels(this);
    }

    @Override
    public List<ContentFunction> functionList() {
        return ContentItem.DefaultImpls.functionList(this);
    }

    private CharSequence getContentWithFunction() {
        // After the first render is stored, this returns it without calling functionList or
        // parseFunctions again.
        return contentWithFunction == null ?
                parseFunctions(functionList()) : contentWithFunction;
    }

    public final CharSequence parseFunctions(List<ContentFunction> functionList) {
        // Renders when an earlier render exists or the list has entries. Otherwise it returns null
        // and leaves both caches untouched.
        if (_contentWithFunction != null || (
                functionList != null && !functionList.isEmpty()
        )) {
            // Times the render with the wall clock. The log message is built lazily in a lambda
            // and shows the list size, or null for a null list.
            long lastTime = System.currentTimeMillis();
            contentWithFunction = _contentWithFunction = PostUtils.appendFunctionsWithDefaults(
                    ContentItem.PostContent,
                    content(),
                    functionList,
                    false,
                    false,
                    12,
                    null
            );
            long costTime = System.currentTimeMillis() - lastTime;
            Logger.log(Logger.TAG, () -> {
                return "parseFunctions cost " + costTime + " ("
                        + (functionList != null ? Integer.valueOf(functionList.size()) : null) + ")";
            });
            return _contentWithFunction;
        }
        return null;
    }

    @Override
    public CharSequence richContent() {
        // Falls back to raw content() when parsing gave null, such as for a post with no
        // functions.
        CharSequence parsed = getContentWithFunction();
        return parsed != null ? parsed : content();
    }

    @Override
    public List<ContentItem> summaryComments() {
        return summaryComments;
    }

    @Override
    public int replyCommentCount() {
        // Returns -1 when no list was ever set, so it can be told apart from an empty list, which
        // gives 0.
        return summaryComments != null ? summaryComments.size() : -1;
    }

    @Override
    public void preAppendComment(ContentItem comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        // Creates the list on first use, then inserts at index 0, so the most recently prepended
        // comment comes first.
        if (this.summaryComments == null) {
            this.summaryComments = new ArrayList<>();
        }
        ArrayList<ContentItem> arrayList = this.summaryComments;
        if (arrayList != null) {
            arrayList.add(0, comment);
        }
    }

    public final int getAppendCommentCount() {
        return this.appendCommentCount;
    }

    public final int getMyVoteCount() {
        return this.myVoteCount;
    }

    public final int getMyDownVoteCount() {
        return this.myDownVoteCount;
    }

    public final void setAppendCommentCount(int appendCommentCount) {
        this.appendCommentCount = appendCommentCount;
    }

    public final void setMyDownVoteCount(int myDownVoteCount) {
        this.myDownVoteCount = myDownVoteCount;
    }

    public final void setMyVoteCount(int myVoteCount) {
        this.myVoteCount = myVoteCount;
    }

    /**
     * Returns the live list, not a copy; the setter likewise stores the caller's list as given.
     */
    public final ArrayList<ContentItem> getSummaryComments() {
        return this.summaryComments;
    }

    public final void setSummaryComments(ArrayList<ContentItem> summaryComments) {
        this.summaryComments = summaryComments;
    }
}
