/*
 * Builds a user header into a SpannableStringBuilder: a tappable name, then an optional AI icon,
 * OP tag, badge image, role icons and a reply arrow with a second tappable name. appendUserSpans
 * fixes the order and calls appendAiLabel and appendOpLabel, which also work alone. Each image
 * sits on its own placeholder space framed by plain spaces. Each span is set right after its text
 * is appended, from the length recorded before it, so appending anything in between would shift
 * the range.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.ui.spans.UserRouterSpan;
import pdb.app.base.wigets.RouterURLSpan;
import pdb.app.profilebase.widgets.SummaryReplyView;
import pdb.app.repo.analysis.UserRoleBadge;
import pdb.app.repo.user.UserProfile;

public final class SpanUtils {
    /**
     * Adds three characters: a space, a one-space placeholder carrying the AI icon, and a trailing
     * space. When the resource resolves, the drawable gets bounds of 16 by 12 through
     * DensityUtils.toPixels before IconSpan receives it; otherwise IconSpan receives null there.
     */
    public static final void appendAiLabel(SpannableStringBuilder spannableStringBuilder, Context context) {
        Intrinsics.checkNotNullParameter(spannableStringBuilder, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        spannableStringBuilder.append(" ");
        Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.ic_ai_label);
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.toPixels(Integer.valueOf(16)), DensityUtils.toPixels(Integer.valueOf(12)));
        } else {
            drawable = null;
        }
        IconSpan iconSpan = new IconSpan(context, R.drawable.ic_ai_label, null, null, drawable);
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(" ");
        // The span covers only the single placeholder space appended just above.
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the space appended next outside the span.
        spannableStringBuilder.setSpan(iconSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" ");
    }

    /**
     * Appends " OP " with a RoundedTagSpan over only the two letters, and only when opUserId is
     * non-empty and equal to userId; otherwise the builder is untouched. For userId "u1" and
     * opUserId "u1", a builder holding "Ann" becomes "Ann OP " with the tag on indexes 4 to 6.
     */
    public static final void appendOpLabel(SpannableStringBuilder spannableStringBuilder, Context context, String userId, String opUserId) {
        Intrinsics.checkNotNullParameter(spannableStringBuilder, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userId, "userId");
        if (opUserId == null || opUserId.length() == 0) {
            return;
        }
        if (Intrinsics.areEqual(opUserId, userId)) {
            spannableStringBuilder.append(" ");
            SummaryReplyView.RoundedTagSpan roundedTagSpan = new SummaryReplyView.RoundedTagSpan(ColorUtils.getColor(context, R.color.gray_06), ColorUtils.getColor(context, R.color.gray_02), DensityUtils.toPixelsInt(3, context), DensityUtils.toPixelsInt(1, context), DensityUtils.toPixelsFloat(Float.valueOf(8.0f), context), DensityUtils.toPixelsDp(24, context), false);
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append("OP");
            spannableStringBuilder.setSpan(roundedTagSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
        }
    }

    /**
     * Writes the parts in a fixed order: name, AI icon, OP tag, badge, wings icon, captain icon,
     * then the reply target. Only the username is always appended. For example, username "Ann"
     * with isAi null, opUserId equal to userId and every other optional argument null turns an
     * empty builder into "Ann OP ", seven characters, with the router span on 0 to 3.
     */
    public static final void appendUserSpans(SpannableStringBuilder spannableStringBuilder, Context context, String userId, String username, String opUserId, String replyToUserId, String replyToUsername, int sourceType, UserProfile userProfile, Boolean isAi, String badgeIconUrl, TextView textView) {
        Intrinsics.checkNotNullParameter(spannableStringBuilder, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(username, "username");
        // For an AI author the router span gets an empty id instead of userId; a null isAi counts
        // as not AI, because areEqual compares it with Boolean.TRUE.
        UserRouterSpan userRouterSpan = new UserRouterSpan(Intrinsics.areEqual(isAi, Boolean.TRUE) ? "" : userId, sourceType);
        int nameStart = spannableStringBuilder.length();
        spannableStringBuilder.append(username);
        spannableStringBuilder.setSpan(userRouterSpan, nameStart, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (Intrinsics.areEqual(isAi, Boolean.TRUE)) {
            appendAiLabel(spannableStringBuilder, context);
        }
        appendOpLabel(spannableStringBuilder, context, userId, opUserId);
        // The badge needs both the TextView and the URL, and is skipped if either is null.
        if (textView != null && badgeIconUrl != null) {
            spannableStringBuilder.append(" ");
            GlideDynamicDrawableSpan glideDynamicDrawableSpan = new GlideDynamicDrawableSpan(textView, badgeIconUrl, DensityUtils.toPixels(Integer.valueOf(16)), DensityUtils.toPixels(Integer.valueOf(16)), new ColorDrawable(Color.WHITE), DynamicDrawableSpan.ALIGN_CENTER);
            int badgeStart = spannableStringBuilder.length();
            spannableStringBuilder.append(" ");
            spannableStringBuilder.setSpan(glideDynamicDrawableSpan, badgeStart, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
        }
        if (userProfile != null) {
            float pixelsDp = DensityUtils.toPixelsDp(16, context);
            Pair<Float, Float> floatSize = new Pair<>(pixelsDp, pixelsDp);
            // The flags only record presence, so repeated badges of one type still add a single
            // icon. Wings always come before the captain icon whatever the list order, and other
            // badge types are ignored.
            boolean hasProUser = false;
            boolean hasMod = false;
            Iterable<UserRoleBadge> roleBadges = userProfile.roleBadges();
            if (roleBadges != null) {
                for (UserRoleBadge userRoleBadge : roleBadges) {
                    if (Intrinsics.areEqual(userRoleBadge.getType(), "proUser")) {
                        hasProUser = true;
                    } else if (Intrinsics.areEqual(userRoleBadge.getType(), "mod")) {
                        hasMod = true;
                    }
                }
            }
            if (hasProUser) {
                spannableStringBuilder.append(" ");
                // The icon, the router link and the size pair are all set over the same
                // placeholder space.
                Object[] spansArray = {new IconSpan(context, R.drawable.ic_flag_wings_with_bg), new RouterURLSpan("pdb:///get_my_wings/5", null, true), floatSize};
                int wingsStart = spannableStringBuilder.length();
                spannableStringBuilder.append(" ");
                // The bound 3 must match the length of spansArray.
                for (int index = 0; index < 3; index++) {
                    spannableStringBuilder.setSpan(spansArray[index], wingsStart, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (hasMod) {
                spannableStringBuilder.append(" ");
                Object[] captainSpans = {new IconSpan(context, R.drawable.ic_flag_captain_with_bg), floatSize};
                int captainStart = spannableStringBuilder.length();
                spannableStringBuilder.append(" ");
                // The bound 2 must match the length of captainSpans.
                for (int index = 0; index < 2; index++) {
                    spannableStringBuilder.setSpan(captainSpans[index], captainStart, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Needs a non-empty id and name. Appends a space, an arrow icon on its own space, another
        // space, then the reply name.
        if (replyToUserId != null && replyToUserId.length() != 0 && replyToUsername != null && replyToUsername.length() != 0) {
            spannableStringBuilder.append(" ");
            IconSpan iconSpan = new IconSpan(context, R.drawable.ic_indicator_arrow_right);
            int arrowStart = spannableStringBuilder.length();
            spannableStringBuilder.append(" ");
            spannableStringBuilder.setSpan(iconSpan, arrowStart, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
            // Unlike the author span, this one always routes to replyToUserId, with no AI
            // substitution.
            UserRouterSpan replyToSpan = new UserRouterSpan(replyToUserId, sourceType);
            int replyNameStart = spannableStringBuilder.length();
            spannableStringBuilder.append(replyToUsername);
            spannableStringBuilder.setSpan(replyToSpan, replyNameStart, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The OP check runs again against the reply target, so an OP tag can follow that name
            // too.
            appendOpLabel(spannableStringBuilder, context, replyToUserId, opUserId);
        }
    }
}
