/*
 * Static helpers over ContentItem posts. They map vote flags to a VoteType, build the ordered
 * popup menu for a post, mark pattern matches in post text as link spans, and extract author cover
 * info. indexesOf supplies the match offsets that appendFunctions spans, and the two WithDefaults
 * variants reset chosen arguments by bit mask before delegating. No state is kept between calls.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pdb.app.base.R;
import pdb.app.base.router.BasicCoverNameInfo;
import pdb.app.base.span.MentionSpan;
import app.base.ui.popup.MenuPopup;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.repo.common.VoteType;
import pdb.app.repo.community.CommunityPost;
import pdb.app.repo.post.ContentFunction;

public final class PostUtils {
    public static final VoteType voteTypeOf(ContentItem item) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        // isVoteUp is checked first, so an item flagged both up and down yields up; an item with
        // neither flag gives unlikeVote.
        return item.isVoteUp() ? VoteType.Companion.up() : item.isVoteDown() ? VoteType.Companion.down() : VoteType.Companion.unlikeVote();
    }

    // Start index of every non-overlapping occurrence of pattern in text.
    public static final ArrayList<Integer> indexesOf(CharSequence text, String pattern) {
        // The search is case-sensitive, and the returned list stays empty when pattern never
        // occurs.
        int index = StringsKt.indexOf(text, pattern, 0, false);
        ArrayList<Integer> indexes = new ArrayList<>();
        int start = 0;
        // Trace with text "abcab" and pattern "ab": the first match is 0, start becomes 2, and the
        // search from 2 finds 3. start then becomes 5, and since 5 + 2 > 5 the loop ends, giving
        // [0, 3]. Moving start past the whole match keeps hits from overlapping, so "aaaa" with
        // "aa" gives [0, 2].
        while (index >= 0 && start < text.length()) {
            indexes.add(Integer.valueOf(index));
            start = index + pattern.length();
            // Skips the search once the characters left after start number fewer than the
            // pattern's length, since no further match could fit.
            index = start + pattern.length() > text.length() ? -1 : StringsKt.indexOf(text, pattern, start, false);
        }
        return indexes;
    }

    /**
     * Items are appended in a fixed order: the two AI-replies entries, save, share, edit, pin or
     * unpin, report, delete, block, then disband, each gated by its own condition. The fifth
     * MenuItem argument (named margin in the save and share branches) is always 0 for whichever
     * item comes first.
     */
    public static final ArrayList<MenuPopup.MenuItem> buildMenuItems(ContentItem item, Context context, String myUid, boolean hideEdit, boolean hideShare, boolean hideSave, boolean hideBlock, Boolean pinned, boolean canDelete, boolean canDisband) {
        // These checks throw before any item is built if item, context or myUid is null.
        Intrinsics.checkNotNullParameter(item, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(myUid, "myUid");
        CommunityPost communityPost = item instanceof CommunityPost ? (CommunityPost) item : null;
        // Only a CommunityPost can be an AI-replies post. Any other ContentItem leaves this false,
        // which drops the two AI entries, the dp(8) report spacing and disband, and leaves block
        // possible.
        boolean isAIReplies = communityPost != null && communityPost.isAIReplies();
        ArrayList<MenuPopup.MenuItem> menuItems = new ArrayList<>();
        if (isAIReplies) {
            int whatIsItId = R.id.aiRepliesWhatIsIt;
            String whatIsItTitle = context.getString(pdb.app.wording.R.string.ai_replies_what_is_it);
            Intrinsics.checkNotNullExpressionValue(whatIsItTitle, "context.getString(pdb.ap…ng.ai_replies_what_is_it)");
            Integer whatIsItIcon = Integer.valueOf(R.drawable.ic_menu_question);
            int grayColor = R.color.gray_01;
            Integer whatIsItTint = Integer.valueOf(ColorUtils.resolveColor(context, grayColor));
            menuItems.add(new MenuPopup.MenuItem(whatIsItId, whatIsItTitle, whatIsItIcon, whatIsItTint, 0, null));
            int visitAiId = R.id.aiRepliesVisitAI;
            String visitAiTitle = context.getString(pdb.app.wording.R.string.ai_replies_visit_creator);
            Intrinsics.checkNotNullExpressionValue(visitAiTitle, "context.getString(pdb.ap…ai_replies_visit_creator)");
            Integer visitAiIcon = Integer.valueOf(R.drawable.ic_stroker_user);
            Integer visitAiTint = Integer.valueOf(ColorUtils.resolveColor(context, grayColor));
            int visitAiMargin = DensityUtils.dp(1);
            menuItems.add(new MenuPopup.MenuItem(visitAiId, visitAiTitle, visitAiIcon, visitAiTint, visitAiMargin, null));
        }
        if (!hideSave) {
            CharSequence referId = item.referId();
            // Save, like share below, appears only for a top-level original item, meaning referId
            // is null or empty and isReply is false.
            if ((referId == null || referId.length() == 0) && !item.isReply()) {
                int id = R.id.common_save;
                String title = context.getString(pdb.app.wording.R.string.common_save);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…ing.R.string.common_save)");
                Integer icon = Integer.valueOf(R.drawable.ic_save);
                Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, R.color.gray_01));
                // A size of exactly 2 here can only come from the two AI-replies entries, because
                // without them save would be the first item. The entry right after that pair gets
                // DensityUtils.dp(8), a later one gets dpPx(1, context), and a first one gets 0.
                int margin = menuItems.size() == 2 ? DensityUtils.dp(Integer.valueOf(8)) : !menuItems.isEmpty() ? DensityUtils.dpPx(1, context) : 0;
                menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, margin, null));
            }
        }
        if (!hideShare) {
            CharSequence referId = item.referId();
            if ((referId == null || referId.length() == 0) && !item.isReply()) {
                int id = R.id.common_share;
                String title = context.getString(pdb.app.wording.R.string.common_share);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…ng.R.string.common_share)");
                Integer icon = Integer.valueOf(R.drawable.ic_share_24);
                Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, R.color.gray_01));
                // Follows the same spacing rule as save: dp(8) right after the AI pair (which
                // happens when save was skipped), dpPx(1) otherwise, and 0 when first.
                int margin = menuItems.size() == 2 ? DensityUtils.dp(Integer.valueOf(8)) : !menuItems.isEmpty() ? DensityUtils.dpPx(1, context) : 0;
                menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, margin, null));
            }
        }
        int grayColor = R.color.gray_01;
        // Intrinsics.areEqual treats null against a string as unequal. Since myUid was checked
        // non-null above, an item with a null author counts as someone else's and offers no edit.
        if (Intrinsics.areEqual(item.authorUserId(), myUid) && !hideEdit) {
            int id = R.id.common_edit;
            String title = context.getString(pdb.app.wording.R.string.common_edit);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…ing.R.string.common_edit)");
            Integer icon = Integer.valueOf(R.drawable.ic_edit_with_bound);
            Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, grayColor));
            menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, !menuItems.isEmpty() ? DensityUtils.dpPx(1, context) : 0, null));
        }
        // A null pinned omits the entry entirely. True offers unpin and false offers pin, each
        // with its matching id, title and icon.
        if (pinned != null) {
            boolean isPinned = pinned.booleanValue();
            int id = isPinned ? R.id.common_unpin : R.id.common_pin;
            String title = isPinned ? context.getString(pdb.app.wording.R.string.common_unpin) : context.getString(pdb.app.wording.R.string.common_pin);
            Intrinsics.checkNotNullExpressionValue(title, "if (it) {\n              …on_pin)\n                }");
            Integer icon = isPinned ? Integer.valueOf(R.drawable.ic_unpin) : Integer.valueOf(R.drawable.ic_pin);
            Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, grayColor));
            menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, !menuItems.isEmpty() ? DensityUtils.dpPx(1, context) : 0, null));
        }
        // Report is offered for anyone else's item and has no hide flag of its own. It takes dp(8)
        // only when the AI pair alone precedes it, which means save, share and pin were all
        // skipped.
        if (!Intrinsics.areEqual(item.authorUserId(), myUid)) {
            int id = R.id.common_report;
            String title = context.getString(pdb.app.wording.R.string.common_report);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…g.R.string.common_report)");
            Integer icon = Integer.valueOf(R.drawable.ic_flag);
            Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, R.color.sematic_error));
            menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, menuItems.size() == 2 && isAIReplies ? DensityUtils.dp(Integer.valueOf(8)) : !menuItems.isEmpty() ? DensityUtils.dpPx(1, context) : 0, null));
        }
        // Delete shows for the author, or for anyone when canDelete is set. It takes the larger
        // dpPx(10, context) spacing when it is not first.
        if (Intrinsics.areEqual(item.authorUserId(), myUid) || canDelete) {
            int id = R.id.common_delete;
            String title = context.getString(pdb.app.wording.R.string.common_delete);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…g.R.string.common_delete)");
            Integer icon = Integer.valueOf(R.drawable.ic_delete_bin);
            Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, R.color.sematic_error));
            menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, !menuItems.isEmpty() ? DensityUtils.dpPx(10, context) : 0, null));
        }
        // Block never appears on an AI-replies post or on the viewer's own item.
        if (!isAIReplies && !hideBlock && !Intrinsics.areEqual(item.authorUserId(), myUid)) {
            int id = R.id.common_block;
            String title = context.getString(pdb.app.wording.R.string.common_block);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…ng.R.string.common_block)");
            Integer icon = Integer.valueOf(R.drawable.ic_block);
            Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, R.color.sematic_error));
            menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, !menuItems.isEmpty() ? DensityUtils.dpPx(1, context) : 0, null));
        }
        // Disband needs both an AI-replies post and canDisband; its spacing is dpPx(8, context).
        if (isAIReplies && canDisband) {
            int id = R.id.aiRepliesDisband;
            String title = context.getString(pdb.app.wording.R.string.ai_replies_disband);
            Intrinsics.checkNotNullExpressionValue(title, "context.getString(pdb.ap…tring.ai_replies_disband)");
            Integer icon = Integer.valueOf(R.drawable.ic_comment_off);
            Integer tint = Integer.valueOf(ColorUtils.resolveColor(context, R.color.sematic_error));
            menuItems.add(new MenuPopup.MenuItem(id, title, icon, tint, !menuItems.isEmpty() ? DensityUtils.dpPx(8, context) : 0, null));
        }
        // Example: for the viewer's own top-level non-AI post with no hide flags, pinned null and
        // both can flags false, the result is save (0), share (dpPx 1), edit (dpPx 1) and delete
        // (dpPx 10).
        return menuItems;
    }

    /**
     * Each mask bit picks the default for one optional argument: 4 edit, 8 share, 16 save, 32
     * block, 64 pinned, 128 delete, 256 disband. A set bit forces false, or null for pinned,
     * whatever value was passed. Example: mask 72 (8 | 64) clears hideShare and pinned. marker is
     * not read.
     */
    public static ArrayList buildMenuItemsWithDefaults(ContentItem item, Context context, String myUid, boolean hideEdit, boolean hideShare, boolean hideSave, boolean hideBlock, Boolean pinned, boolean canDelete, boolean canDisband, int mask, Object marker) {
        boolean hideEditValue = (mask & 4) != 0 ? false : hideEdit;
        boolean hideShareValue = (mask & 8) != 0 ? false : hideShare;
        boolean hideSaveValue = (mask & 16) != 0 ? false : hideSave;
        boolean hideBlockValue = (mask & 32) != 0 ? false : hideBlock;
        Boolean pinnedValue = (mask & 64) != 0 ? null : pinned;
        boolean canDeleteValue = (mask & 128) != 0 ? false : canDelete;
        boolean canDisbandValue = (mask & 256) != 0 ? false : canDisband;
        // Arguments whose bit is clear pass through as given, so mask 0 behaves the same as
        // calling buildMenuItems directly.
        return buildMenuItems(item, context, myUid, hideEditValue, hideShareValue, hideSaveValue, hideBlockValue, pinnedValue, canDeleteValue, canDisbandValue);
    }

    // Wraps the source in a spannable and marks every occurrence of each function's pattern text as a link.
    public static final CharSequence appendFunctions(ContentItem.PostContent postContent, CharSequence source, List<ContentFunction> functions, boolean appendSpace, boolean alwaysWrap) {
        Object spannableResult;
        Object typefaceObj;
        Intrinsics.checkNotNullParameter(postContent, "<this>");
        Intrinsics.checkNotNullParameter(source, "source");
        // With no functions, source comes back unchanged, unless alwaysWrap is set, in which case
        // it is wrapped in a RangeSafeSpannable carrying no spans.
        if (functions == null || functions.isEmpty()) {
            if (!alwaysWrap) {
                return source;
            }
            PBDTextView.RangeSafeSpannable wrapped = new PBDTextView.RangeSafeSpannable(NoOpAction.INSTANCE);
            wrapped.append(source);
            return wrapped;
        }
        // Any Throwable inside this block is captured as a Result.Failure. One bad function
        // therefore drops every span, and the caller gets source back unchanged.
        try {
            PBDTextView.RangeSafeSpannable rangeSafeSpannable = new PBDTextView.RangeSafeSpannable(NoOpActionAlt.INSTANCE);
            rangeSafeSpannable.append(source);
            for (ContentFunction contentFunction : functions) {
                String patternText = contentFunction.getPatternText();
                // Matches are searched in source, and the offsets are then applied to the
                // spannable that received source above.
                Iterator<Integer> it = PostUtils.indexesOf(source, patternText).iterator();
                while (it.hasNext()) {
                    int start = it.next().intValue();
                    int end = start + patternText.length();
                    String link = contentFunction.getLink();
                    // The color is resolved again for every match, against the current activity,
                    // falling back to AppContext.get() when ActivityTracker reports none.
                    Context currentActivity = ActivityTracker.getCurrentActivity();
                    int colorInt = ColorUtils.resolveColor(currentActivity == null ? AppContext.get() : currentActivity, R.color.sematic_link);
                    // Builds a weight-500 typeface that keeps Typeface.DEFAULT's italic flag. If
                    // building it throws, the span gets a null typeface instead of the whole call
                    // failing.
                    try {
                        Typeface typeface = Typeface.DEFAULT;
                        Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT");
                        typefaceObj = TypefaceCallsKt.createWeightedTypeface(typeface, 500, Typeface.DEFAULT.isItalic());
                    } catch (Throwable e) {
                        typefaceObj = ResultKt.createFailure(e);
                    }
                    if ((typefaceObj instanceof Result.Failure)) {
                        typefaceObj = null;
                    }
                    // SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the span start joins the link, text
                    // inserted at its end does not.
                    rangeSafeSpannable.setSpan(new MentionSpan(patternText, link, colorInt, null, (Typeface) typefaceObj, null), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The space is added after all spans are set, so it sits outside every link; on
            // failure it is never added.
            if (appendSpace) {
                rangeSafeSpannable.append(" ");
            }
            spannableResult = rangeSafeSpannable;
        } catch (Throwable e) {
            spannableResult = ResultKt.createFailure(e);
        }
        // On failure, a debug line and the exception are both logged, and spannable becomes null
        // so that the unchanged source is returned.
        Throwable failure = spannableResult instanceof Result.Failure ? ((Result.Failure) spannableResult).exception : null;
        if (failure != null) {
            Logger.d(Logger.TAG, "parseFunctionList error");
            Logger.e(Logger.TAG, failure);
        }
        PBDTextView.RangeSafeSpannable spannable = (PBDTextView.RangeSafeSpannable) ((spannableResult instanceof Result.Failure) ? null : spannableResult);
        if (spannable != null) {
            return spannable;
        }
        return source;
    }

    public static CharSequence appendFunctionsWithDefaults(ContentItem.PostContent postContent, CharSequence source, List functions, boolean appendSpace, boolean alwaysWrap, int mask, Object marker) {
        // Mask bit 4 resets appendSpace and bit 8 resets alwaysWrap to false; marker is not read.
        boolean appendSpaceValue = (mask & 4) != 0 ? false : appendSpace;
        boolean alwaysWrapValue = (mask & 8) != 0 ? false : alwaysWrap;
        // Example: mask 12 (4 | 8) calls appendFunctions with both flags false, whatever the
        // caller passed.
        return appendFunctions(postContent, source, functions, appendSpaceValue, alwaysWrapValue);
    }

    public static final BasicCoverNameInfo coverInfoOf(ContentItem item) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        // Packs the author's user id, username and cover URL, in that order, into a
        // BasicCoverNameInfo.
        return new BasicCoverNameInfo(item.authorUserId(), item.authorUsername(), item.authorCoverUrl());
    }
}
