/*
 * Fills one profile list item from a ProfileCard. The constructor records the labels' starting
 * text colors, takes the root view's context and sets up four lazily built tinted icons. bind()
 * loads the cover and category images through the caller's Glide request and sets the title and
 * description. It shows the MBTI and consensus labels as two-line spanned text or as plain text,
 * then sets the more button and the two counters with state-dependent colors and icons. Since bind
 * resets visibility on each call, and padding and colors in both label modes, one binder can be
 * rebound to another card.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import com.bumptech.glide.RequestBuilder;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.ui.spans.SizeColorSpan;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.profilebase.databinding.ItemProfileBinding;
import pdb.app.repo.profile.ProfileCard;
import pdb.app.base.R;

public final class ProfileItemBinder {
    public final ItemProfileBinding binding;
    /**
     * Each of the four Lazy fields wraps one loader below; its drawable is built on the first
     * getter call and then reused for every later bind.
     */
    public final Lazy commentIconLazy;
    public final Lazy commentIconSelectedLazy;
    public final Context context;
    public final Lazy saveIconLazy;
    public final Lazy saveIconSelectedLazy;
    /**
     * Captured in the constructor before any bind recolors the views, so plain mode can restore
     * the layout's own colors, including the state-based colors of a ColorStateList.
     */
    private final ColorStateList mbtiDefaultTextColors;
    private final ColorStateList xwxDefaultTextColors;

    /**
     * Shared recipe of all four loaders: load the drawable from the binder's context, fail the
     * null check if the resource is missing, mutate() so the tint does not spread to other users
     * of the same resource, then tint. This one uses ic_vote_or_comment in gray_04.
     */
    final class CommentIconLoader extends Lambda<Drawable> implements Function0<Drawable> {
        CommentIconLoader() {
            super(0);
        }

        @Override
        public final Drawable invoke() {
            Drawable drawable = ResourcesCompat.getDrawable(getContext(ProfileItemBinder.this).getResources(), R.drawable.ic_vote_or_comment, null);
            Intrinsics.checkNotNull(drawable);
            Drawable mutate = drawable.mutate();
            Context context = getContext(ProfileItemBinder.this);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            mutate.setTint(ColorUtils.getColorCompat(context, R.color.gray_04));
            return mutate;
        }
    }

    /**
     * Same icon tinted pbdgreen_04, shown when the card is commented on or voted on by the user.
     */
    final class SelectedCommentIconLoader extends Lambda<Drawable> implements Function0<Drawable> {
        SelectedCommentIconLoader() {
            super(0);
        }

        @Override
        public final Drawable invoke() {
            Drawable drawable = ResourcesCompat.getDrawable(getContext(ProfileItemBinder.this).getResources(), R.drawable.ic_vote_or_comment, null);
            Intrinsics.checkNotNull(drawable);
            Drawable mutate = drawable.mutate();
            Context context = getContext(ProfileItemBinder.this);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            mutate.setTint(ColorUtils.getColorCompat(context, R.color.pbdgreen_04));
            return mutate;
        }
    }

    public ProfileItemBinder(ItemProfileBinding itemProfileBinding) {
        Intrinsics.checkNotNullParameter(itemProfileBinding, "binding");
        this.binding = itemProfileBinding;
        this.mbtiDefaultTextColors = itemProfileBinding.tvMbti.getTextColors();
        this.xwxDefaultTextColors = itemProfileBinding.tvxwx.getTextColors();
        // The root view's context serves resources, strings, colors and unit conversion for every
        // later step, including the loaders.
        Context rootContext = itemProfileBinding.getRoot().getContext();
        this.context = rootContext;
        PDBImageView coverView = itemProfileBinding.ivCover;
        Intrinsics.checkNotNullExpressionValue(coverView, "binding.ivCover");
        ColorUtils.setupImage(coverView, -1);
        // Creating the Lazy wrappers loads nothing; bind reaches the comment icons only when
        // showCommentCount is true and the save icons only when showFavoriteCount is true.
        this.commentIconLazy = LazyKt.lazy(new CommentIconLoader());
        this.commentIconSelectedLazy = LazyKt.lazy(new SelectedCommentIconLoader());
        this.saveIconLazy = LazyKt.lazy(new SaveIconLoader());
        this.saveIconSelectedLazy = LazyKt.lazy(new SelectedSaveIconLoader());
    }

    /**
     * Static accessor the inner loader classes use to reach the binder's context.
     */
    public static final Context getContext(ProfileItemBinder binder) {
        return binder.context;
    }

    // Applies the default value of showMore when its bit is set in mask.
    public static void bindWithDefaults(ProfileItemBinder binder, ProfileCard profileCard, RequestBuilder glideRequest, boolean showMbti, boolean showCommentCount, boolean showFavoriteCount, boolean showMore, int mask, Object unused) {
        // Only bit 0x20 is tested: mask 0x21 forces showMore to false, mask 0x01 forwards the
        // caller's value, and the other flags always pass through unchanged.
        binder.bind(profileCard, glideRequest, showMbti, showCommentCount, showFavoriteCount, (mask & 0x20) != 0 ? false : showMore);
    }

    /**
     * Writes every part of the item from profileCard in a fixed order. The visibility of the
     * label, more and counter views is set on each call, and iconLayout is settled last because it
     * reads the counters' visibility chosen here.
     */
    public final void bind(final ProfileCard profileCard, RequestBuilder<Drawable> glideRequest, final boolean showMbti, boolean showCommentCount, final boolean showFavoriteCount, boolean showMore) {
        int catIconVisibility;
        Intrinsics.checkNotNullParameter(profileCard, "data");
        Intrinsics.checkNotNullParameter(glideRequest, "glideRequest");
        View catIconView = this.binding.ivCatIcon;
        Intrinsics.checkNotNullExpressionValue(catIconView, "binding.ivCatIcon");
        CharSequence catIconUrl = profileCard.catIconUrl();
        // A null or empty category icon URL hides ivCatIcon; the Glide load below is still issued
        // with that value.
        if (!(catIconUrl == null || catIconUrl.length() == 0)) {
            catIconVisibility = View.VISIBLE;
        } else {
            catIconVisibility = View.GONE;
        }
        catIconView.setVisibility(catIconVisibility);
        glideRequest.load(profileCard.coverUrl()).into(this.binding.ivCover);
        glideRequest.load(profileCard.catIconUrl()).into(this.binding.ivCatIcon);
        this.binding.tvTitle.setText(profileCard.title());
        PBDTextView descView = this.binding.tvDesc;
        Intrinsics.checkNotNullExpressionValue(descView, "binding.tvDesc");
        Context descContext = this.context;
        Intrinsics.checkNotNullExpressionValue(descContext, "context");
        ColorUtils.bindText(descView, profileCard.desc(descContext));
        if (showMbti) {
            View mbtiView = this.binding.tvMbti;
            Intrinsics.checkNotNullExpressionValue(mbtiView, "binding.tvMbti");
            mbtiView.setVisibility(View.VISIBLE);
            View xwxView = this.binding.tvxwx;
            Intrinsics.checkNotNullExpressionValue(xwxView, "binding.tvxwx");
            xwxView.setVisibility(View.VISIBLE);
            // Diff vote mode turns each label into two lines, a small centered caption above a
            // larger value, and drops the top padding to 0 because the caption fills that space.
            if (profileCard.isDiffVoteMode()) {
                View paddedView = this.binding.tvMbti;
                Intrinsics.checkNotNullExpressionValue(paddedView, "binding.tvMbti");
                // Only the top padding of tvMbti changes; left, right and bottom keep their
                // current values, and plain mode puts the top back to 18dp.
                paddedView.setPadding(paddedView.getPaddingLeft(), 0, paddedView.getPaddingRight(), paddedView.getPaddingBottom());
                TextView mbtiColorView = this.binding.tvMbti;
                Context mbtiColorContext = this.context;
                Intrinsics.checkNotNullExpressionValue(mbtiColorContext, "context");
                // gray_04 is the base color for text without its own span; the value line gets a
                // SizeColorSpan with 12sp and pbdgreen_04 instead.
                mbtiColorView.setTextColor(ColorUtils.getColorCompat(mbtiColorContext, R.color.gray_04));
                TextView mbtiTextView = this.binding.tvMbti;
                SpannableStringBuilder mbtiBuilder = new PBDTextView.RangeSafeSpannable(UserLabelAction.INSTANCE);
                Object[] labelSpans = {new AbsoluteSizeSpan((int) DensityUtils.spToPx(8, this.context)), new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)};
                // Span ranges are taken from the builder length before and after each append, so a
                // caption of n characters gets spans over [labelStart, labelStart + n) whatever
                // the builder held before.
                int labelStart = mbtiBuilder.length();
                mbtiBuilder.append(this.context.getString(R.string.common_user));
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the "\n" appended next outside the label spans.
                for (int index = 0; index < 2; index++) {
                    mbtiBuilder.setSpan(labelSpans[index], labelStart, mbtiBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mbtiBuilder.append("\n");
                // The MBTI value gets a single span, 12sp with pbdgreen_04, and no alignment span
                // of its own, unlike the consensus value further down.
                SizeColorSpan sizeColorSpan = new SizeColorSpan((int) DensityUtils.spToPx(12, this.context), ColorUtils.getColorCompat(this.context, R.color.pbdgreen_04), false, 0);
                int valueStart = mbtiBuilder.length();
                mbtiBuilder.append(profileCard.mbtiDisplay());
                mbtiBuilder.setSpan(sizeColorSpan, valueStart, mbtiBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // SpannedString copies the text and spans into an immutable value, so the view
                // does not hold on to the builder.
                mbtiTextView.setText(new SpannedString(mbtiBuilder));
                TextView xwxColorView = this.binding.tvxwx;
                Context xwxColorContext = this.context;
                Intrinsics.checkNotNullExpressionValue(xwxColorContext, "context");
                xwxColorView.setTextColor(ColorUtils.getColorCompat(xwxColorContext, R.color.gray_04));
                TextView xwxTextView = this.binding.tvxwx;
                SpannableStringBuilder xwxBuilder = new PBDTextView.RangeSafeSpannable(ConsensusLabelAction.INSTANCE);
                Object[] consensusSpans = {new AbsoluteSizeSpan((int) DensityUtils.spToPx(8, this.context)), new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)};
                int consensusStart = xwxBuilder.length();
                xwxBuilder.append(this.context.getString(R.string.common_consensus));
                int spanIndex = 0;
                // Runs exactly twice, attaching the size span and the alignment span to the
                // consensus caption, the same as the loop used for the MBTI caption.
                do {
                    xwxBuilder.setSpan(consensusSpans[spanIndex], consensusStart, xwxBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanIndex++;
                } while (spanIndex < 2);
                xwxBuilder.append("\n");
                // The consensus value gets both center alignment and a 12sp SizeColorSpan in
                // gray_03, spanning from consensusValueStart to the end of the appended text.
                Object[] valueSpans = {new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), new SizeColorSpan((int) DensityUtils.spToPx(12, this.context), ColorUtils.getColorCompat(this.context, R.color.gray_03), false, 0)};
                int consensusValueStart = xwxBuilder.length();
                xwxBuilder.append(profileCard.xwxDisplay());
                for (int valueIndex = 0; valueIndex < 2; valueIndex++) {
                    xwxBuilder.setSpan(valueSpans[valueIndex], consensusValueStart, xwxBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                xwxTextView.setText(new SpannedString(xwxBuilder));
            } else {
                // Plain mode sets text and restores the text colors the labels had when this
                // binder was created.
                View paddedView = this.binding.tvMbti;
                Intrinsics.checkNotNullExpressionValue(paddedView, "binding.tvMbti");
                // 18dp is converted to pixels for this context, so the gap matches across screen
                // densities.
                int topPadding = DensityUtils.dpToPx(18, this.context);
                paddedView.setPadding(paddedView.getPaddingLeft(), topPadding, paddedView.getPaddingRight(), paddedView.getPaddingBottom());
                this.binding.tvMbti.setTextColor(this.mbtiDefaultTextColors);
                this.binding.tvxwx.setTextColor(this.xwxDefaultTextColors);
                this.binding.tvMbti.setText(profileCard.mbtiDisplay());
                this.binding.tvxwx.setText(profileCard.xwxDisplay());
            }
        } else {
            // Hidden labels keep their previous text, padding and colors; the next bind with
            // showMbti true sets them again in either mode.
            View mbtiView = this.binding.tvMbti;
            Intrinsics.checkNotNullExpressionValue(mbtiView, "binding.tvMbti");
            mbtiView.setVisibility(View.GONE);
            View xwxView = this.binding.tvxwx;
            Intrinsics.checkNotNullExpressionValue(xwxView, "binding.tvxwx");
            xwxView.setVisibility(View.GONE);
        }
        View moreView = this.binding.ivProfileMore;
        Intrinsics.checkNotNullExpressionValue(moreView, "binding.ivProfileMore");
        // The more button follows showMore alone, which bindWithDefaults forces to false when mask
        // bit 0x20 is set.
        moreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
        if (!showCommentCount) {
            View commentCountView = this.binding.tvCommentCount;
            Intrinsics.checkNotNullExpressionValue(commentCountView, "binding.tvCommentCount");
            commentCountView.setVisibility(View.GONE);
        } else {
            View commentCountView = this.binding.tvCommentCount;
            Intrinsics.checkNotNullExpressionValue(commentCountView, "binding.tvCommentCount");
            commentCountView.setVisibility(View.VISIBLE);
            TextView commentCountText = this.binding.tvCommentCount;
            // Example: 12 votes and 3 comments give "12/3"; with 0 comments the slash part is
            // dropped and the text is "12".
            StringBuilder sb = new StringBuilder();
            sb.append(profileCard.voteCount());
            if (profileCard.commentCount() > 0) {
                sb.append("/");
                sb.append(profileCard.commentCount());
            }
            String countText = sb.toString();
            Intrinsics.checkNotNullExpressionValue(countText, "StringBuilder().apply(builderAction).toString()");
            commentCountText.setText(countText);
            Drawable commentIcon;
            // Gray_05 text with the gray_04 icon appears only when the user has neither commented
            // nor voted; either action switches both to pbdgreen_04.
            if (!profileCard.isCommented() && !profileCard.isVoteByMe()) {
                TextView commentColorView = this.binding.tvCommentCount;
                Context commentContext = this.context;
                Intrinsics.checkNotNullExpressionValue(commentContext, "context");
                commentColorView.setTextColor(ColorUtils.getColorCompat(commentContext, R.color.gray_05));
                commentIcon = getCommentIcon();
            } else {
                TextView commentColorView = this.binding.tvCommentCount;
                Context commentContext = this.context;
                Intrinsics.checkNotNullExpressionValue(commentContext, "context");
                commentColorView.setTextColor(ColorUtils.getColorCompat(commentContext, R.color.pbdgreen_04));
                commentIcon = getCommentIconSelected();
            }
            Intrinsics.checkNotNullExpressionValue(commentIcon, "if (data.isCommented() |\u2026entDrawable\n            }");
            // The icon is placed on the left at its own intrinsic size, and the same cached
            // Drawable object is reused on every bind of this binder.
            this.binding.tvCommentCount.setCompoundDrawablesWithIntrinsicBounds(commentIcon, null, null, null);
        }
        if (!showFavoriteCount) {
            View favoriteCountView = this.binding.tvFavoriteCount;
            Intrinsics.checkNotNullExpressionValue(favoriteCountView, "binding.tvFavoriteCount");
            favoriteCountView.setVisibility(View.GONE);
        } else {
            View favoriteCountView = this.binding.tvFavoriteCount;
            Intrinsics.checkNotNullExpressionValue(favoriteCountView, "binding.tvFavoriteCount");
            favoriteCountView.setVisibility(View.VISIBLE);
            // The saved count is shown as a plain number, without the slash form of the comment
            // counter.
            this.binding.tvFavoriteCount.setText(String.valueOf(profileCard.savedCount()));
            Drawable saveIcon;
            // Green text and icon mark a card the user saved; otherwise the counter gets gray_05
            // text with the gray_04 icon.
            if (profileCard.isSavedByMe()) {
                TextView favoriteColorView = this.binding.tvFavoriteCount;
                Context favoriteContext = this.context;
                Intrinsics.checkNotNullExpressionValue(favoriteContext, "context");
                favoriteColorView.setTextColor(ColorUtils.getColorCompat(favoriteContext, R.color.pbdgreen_04));
                saveIcon = getSaveIconSelected();
            } else {
                TextView favoriteColorView = this.binding.tvFavoriteCount;
                Context favoriteContext = this.context;
                Intrinsics.checkNotNullExpressionValue(favoriteContext, "context");
                favoriteColorView.setTextColor(ColorUtils.getColorCompat(favoriteContext, R.color.gray_05));
                saveIcon = getSaveIcon();
            }
            Intrinsics.checkNotNullExpressionValue(saveIcon, "if (data.isSavedByMe()) \u2026iteDrawable\n            }");
            this.binding.tvFavoriteCount.setCompoundDrawablesWithIntrinsicBounds(saveIcon, null, null, null);
        }
        View iconLayout = this.binding.iconLayout;
        Intrinsics.checkNotNullExpressionValue(iconLayout, "binding.iconLayout");
        // Starts at 1 and becomes 0 only when neither counter is VISIBLE after the steps above;
        // for example, comments hidden but favorites shown keeps iconLayout visible.
        int iconsShown = 1;
        View commentView = this.binding.tvCommentCount;
        Intrinsics.checkNotNullExpressionValue(commentView, "binding.tvCommentCount");
        if ((commentView.getVisibility() == View.VISIBLE ? 1 : 0) == 0) {
            View favoriteView = this.binding.tvFavoriteCount;
            Intrinsics.checkNotNullExpressionValue(favoriteView, "binding.tvFavoriteCount");
            if ((favoriteView.getVisibility() == View.VISIBLE ? 1 : 0) == 0) {
                iconsShown = 0;
            }
        }
        iconLayout.setVisibility(iconsShown == 0 ? View.GONE : View.VISIBLE);
    }

    public final Drawable getCommentIcon() {
        // The first call on each getter runs its loader; Kotlin's default lazy is synchronized, so
        // concurrent first calls still build the drawable only once.
        return (Drawable) this.commentIconLazy.getValue();
    }

    public final Drawable getCommentIconSelected() {
        return (Drawable) this.commentIconSelectedLazy.getValue();
    }

    public final Drawable getSaveIcon() {
        return (Drawable) this.saveIconLazy.getValue();
    }

    public final Drawable getSaveIconSelected() {
        return (Drawable) this.saveIconSelectedLazy.getValue();
    }

    /**
     * Loads ic_profilelist_save tinted gray_04, used when the card is not saved by the user.
     */
    final class SaveIconLoader extends Lambda<Drawable> implements Function0<Drawable> {
        SaveIconLoader() {
            super(0);
        }

        @Override
        public final Drawable invoke() {
            Drawable drawable = ResourcesCompat.getDrawable(getContext(ProfileItemBinder.this).getResources(), R.drawable.ic_profilelist_save, null);
            Intrinsics.checkNotNull(drawable);
            Drawable mutate = drawable.mutate();
            Context context = getContext(ProfileItemBinder.this);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            mutate.setTint(ColorUtils.getColorCompat(context, R.color.gray_04));
            return mutate;
        }
    }

    /**
     * Same save icon tinted pbdgreen_04, used when isSavedByMe() is true.
     */
    final class SelectedSaveIconLoader extends Lambda<Drawable> implements Function0<Drawable> {
        SelectedSaveIconLoader() {
            super(0);
        }

        @Override
        public final Drawable invoke() {
            Drawable drawable = ResourcesCompat.getDrawable(getContext(ProfileItemBinder.this).getResources(), R.drawable.ic_profilelist_save, null);
            Intrinsics.checkNotNull(drawable);
            Drawable mutate = drawable.mutate();
            Context context = getContext(ProfileItemBinder.this);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            mutate.setTint(ColorUtils.getColorCompat(context, R.color.pbdgreen_04));
            return mutate;
        }
    }
}
