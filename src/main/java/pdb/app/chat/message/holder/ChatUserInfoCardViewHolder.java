/*
 * Binds the chat partner's profile card. It shows follow and block state, compatibility type and
 * link, cover, title, online dot, latest post images, and a description taken from the behaviour
 * prompt or, without one, from the bio. The item's blur flag puts the card in reveal mode: the
 * cover is blurred and disabled, the follow state is hidden, the image blur overlay is shown over
 * visible post images, and setInRevealMode disables the root. Post image views are borrowed from
 * and returned to the adapter's shared image pool through two callbacks handed to imagesContainer.
 * The constructor shifts the card up 12dp and clips it to rounded corners.
 */
package pdb.app.chat.message.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.base.wigets.PronounTextView;
import pdb.app.base.wigets.UserFollowStateView;
import pdb.app.blur.view.BackdropVisualEffectView;
import pdb.app.chat.databinding.ItemChatUserInfoCardBinding;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.common.UserContext;
import pdb.app.repo.user.CompatibilityRelation;
import pdb.app.repo.user.UserBehaviour;
import pdb.app.repo.user.UserProfile;

import unnamed.ColorUtils;
import unnamed.DensityUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import kotlin.Unit;
import unnamed.UserRowCallsKt;

public final class ChatUserInfoCardViewHolder extends BaseViewHolder<MessageListItem> {
    /**
     * Mirrors the blur flag of the last bound item; only setInRevealMode writes it.
     */
    public boolean inRevealMode;

    public final
    ItemChatUserInfoCardBinding cardBinding;

    public final
    ChatMassageAdapter chatAdapter;


    @Override
    public void bind(MessageListItem data, int position,
                     List<Object> payloads) {
        Intrinsics.checkNotNullParameter(data, "data");
        MessageListItem.ChatUserInfoCard userInfo = (MessageListItem.ChatUserInfoCard) data;
        final UserProfile userProfile = userInfo.getUserItem();
        // Follow and block state is shown only when the card is not blurred and the profile is not
        // the signed-in user.
        if (!userInfo.getBlur() && !UserContext.Companion.isCurrentUser(userProfile.getId())) {
            View stateView = this.cardBinding.userStateView;
            Intrinsics.checkNotNullExpressionValue(stateView, "binding.userStateView");
            stateView.setVisibility(View.VISIBLE);
            this.cardBinding.userStateView.updateFollowState(userProfile.followStatus(),
                    userProfile.blockStatus());
        } else {
            View stateView = this.cardBinding.userStateView;
            Intrinsics.checkNotNullExpressionValue(stateView, "binding.userStateView");
            stateView.setVisibility(View.GONE);
        }

        PronounTextView mbtiView = this.cardBinding.tvMBTI;
        Intrinsics.checkNotNullExpressionValue(mbtiView, "binding.tvMBTI");
        // Compound drawables are cleared on every bind so none carry over from an item previously
        // bound to this recycled holder.
        mbtiView.getTextView().setCompoundDrawablesRelative(null, null, null, null);
        mbtiView = this.cardBinding.tvMBTI;
        CompatibilityRelation relation = userProfile.compatibilityRelation();
        String result = null;
        // The type is kept only when the relation exists, its type is non-null and it is marked
        // shown. For example, a relation with a type and shown false passes null text. The link
        // below is taken whether or not the relation is shown.
        if (relation != null) {
            result = relation.getType();
            if (result != null) {
                // The type is only shown when the relation is marked as shown
                CompatibilityRelation shownRelation = userProfile.compatibilityRelation();
                if (shownRelation == null || !shownRelation.getShown()) {
                    result = null;
                }
            }
        }
        CompatibilityRelation linkRelation = userProfile.compatibilityRelation();
        String link = linkRelation != null ? linkRelation.getLink() : null;
        mbtiView.setPronounText(result, link);
        // setTextEmptyGone runs on the same view after setPronounText has been called.
        this.cardBinding.tvMBTI.setTextEmptyGone(userProfile.personalities());
        this.cardBinding.ivCover.setEnabled(!userInfo.getBlur());
        this.cardBinding.tvTitle.setInRevealMode(userInfo.getBlur());
        this.setInRevealMode(userInfo.getBlur());
        // Both branches load the cover with ic_default_avatar as placeholder; only the blurred
        // branch routes the request through applyBlur.
        if (userInfo.getBlur()) {
            RequestBuilder<Drawable> coverRequest = this.chatAdapter.getAvatarDrawableRequest().load(userProfile.coverUrl()).placeholder(R.drawable.ic_default_avatar);
            Intrinsics.checkNotNullExpressionValue(coverRequest, "adapter.glideCoverReques\u2026awable.ic_default_avatar)");
            ColorUtils.applyBlur(coverRequest,
                    this.cardBinding.ivCover.getCover(), 8, true).into(this.cardBinding.ivCover.getCover());
        } else {
            this.chatAdapter.getAvatarDrawableRequest().load(userProfile.coverUrl()).placeholder(R.drawable.ic_default_avatar).into(this.cardBinding.ivCover.getCover());
        }

        this.cardBinding.ivCover.setHasVoice(UserRowCallsKt.hasVoice(userProfile));

        this.cardBinding.tvTitle.setUser(userProfile);
        View onlineView = this.cardBinding.viewOnline;
        Intrinsics.checkNotNullExpressionValue(onlineView, "binding.viewOnline");
        onlineView.setVisibility(UserRowCallsKt.isOnline(userProfile) ? View.VISIBLE : View.GONE);
        // The image container calls this to borrow an image view from the adapter's shared pool.
        Function0<PDBImageView> acquireImage = new Function0<PDBImageView>() {
            @Override
            public PDBImageView invoke() {
                return chatAdapter.getImagePool().acquire();
            }
        };
        // Returns views to the pool only when they are PDBImageView instances; other views are
        // ignored. Unit is returned to satisfy the Kotlin Function1 signature.
        Function1<View, Unit> releaseImage = new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                PDBImageView imageView = view instanceof PDBImageView ? (PDBImageView) view : null;
                if (imageView != null) {
                    chatAdapter.getImagePool().release(imageView);
                }
                return Unit.INSTANCE;
            }
        };
        this.cardBinding.imagesContainer.bindImages(userProfile.latestPostImages(), this.chatAdapter.getPlaceholderRequest(), acquireImage, releaseImage);
        View blurView = this.cardBinding.imageBlur;
        Intrinsics.checkNotNullExpressionValue(blurView, "binding.imageBlur");
        int visibility;
        // The overlay is read after bindImages, so it reflects the container's visibility at that
        // point. The result is 1 only when the card is blurred and the images container is
        // VISIBLE; any other case gives 0 and hides the overlay.
        if (userInfo.getBlur()) {
            View imagesContainer = this.cardBinding.imagesContainer;
            Intrinsics.checkNotNullExpressionValue(imagesContainer, "binding.imagesContainer");
            if (imagesContainer.getVisibility() == View.VISIBLE) {
                visibility = 1;
            } else {
                visibility = 0;
            }
        } else {
            visibility = 0;
        }
        blurView.setVisibility(visibility != 0 ? View.VISIBLE : View.GONE);

        UserBehaviour userBehaviour = userProfile.behaviour();
        CharSequence prompt = userBehaviour != null ? userBehaviour.getPrompt() : null;
        // With no prompt, the bio is shown in gray_04 with no background and zero start padding.
        // With a prompt, the prompt is shown instead. A common behaviour gets a pbdgreen_04
        // background at 0.05 alpha, pbdgreen_05 text and 4dp start padding, and any other prompt
        // uses the plain style. Every branch resets background, color and start padding, so styles
        // never leak between recycled binds.
        if (prompt == null || prompt.length() == 0) {
            PBDTextView descView = this.cardBinding.tvDesc;
            Intrinsics.checkNotNullExpressionValue(descView, "binding.tvDesc");
            ColorUtils.setTextOrHide(descView, userProfile.bio());
            this.cardBinding.tvDesc.setBackground(null);
            this.cardBinding.tvDesc.setTextColor(ColorUtils.getCompatColor(this.getContext(), R.color.gray_04));
            View paddedView = this.cardBinding.tvDesc;
            Intrinsics.checkNotNullExpressionValue(paddedView, "binding.tvDesc");
            paddedView.setPadding(0, paddedView.getPaddingTop(), paddedView.getPaddingRight(), paddedView.getPaddingBottom());
        } else {
            PBDTextView descView = this.cardBinding.tvDesc;
            Intrinsics.checkNotNullExpressionValue(descView, "binding.tvDesc");
            ColorUtils.setTextOrHide(descView, prompt);
            UserBehaviour commonBehaviour = userProfile.behaviour();
            // isCommon must be exactly TRUE; null or false both count as not common.
            boolean common = commonBehaviour != null ? Intrinsics.areEqual(commonBehaviour.isCommon(), Boolean.TRUE) : false;
            if (common) {
                this.cardBinding.tvDesc.setBackgroundColor(ColorUtils.withAlpha(ColorUtils.getCompatColor(this.getContext(), R.color.pbdgreen_04), 0.05F));
                this.cardBinding.tvDesc.setTextColor(ColorUtils.getCompatColor(this.getContext(), R.color.pbdgreen_05));
                View paddedView = this.cardBinding.tvDesc;
                Intrinsics.checkNotNullExpressionValue(paddedView, "binding.tvDesc");
                paddedView.setPadding(DensityUtils.dpToPxInt(4), paddedView.getPaddingTop(), paddedView.getPaddingRight(), paddedView.getPaddingBottom());
            } else {
                this.cardBinding.tvDesc.setBackground(null);
                this.cardBinding.tvDesc.setTextColor(ColorUtils.getCompatColor(this.getContext(), R.color.gray_04));
                View paddedView = this.cardBinding.tvDesc;
                Intrinsics.checkNotNullExpressionValue(paddedView, "binding.tvDesc");
                paddedView.setPadding(0, paddedView.getPaddingTop(), paddedView.getPaddingRight(), paddedView.getPaddingBottom());
            }
        }
    }

    /**
     * In reveal mode the root is disabled, which stops clicks on the card root registered in the
     * constructor.
     */
    public final void setInRevealMode(boolean inRevealMode) {
        this.cardBinding.getRoot().setEnabled(!inRevealMode);
        this.inRevealMode = inRevealMode;
    }

    public ChatUserInfoCardViewHolder(ItemChatUserInfoCardBinding binding,
                                      ChatMassageAdapter adapter) {
        super(binding.getRoot(), adapter);
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        this.cardBinding = binding;
        this.chatAdapter = adapter;
        ConstraintLayout clickRoot = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(clickRoot, "binding.root");
        // Both the card root and the follow-state view report clicks through the base holder.
        this.bindClickListener(clickRoot);
        UserFollowStateView userStateView = binding.userStateView;
        Intrinsics.checkNotNullExpressionValue(userStateView, "binding.userStateView");
        this.bindClickListener(userStateView);
        BackdropVisualEffectView imageBlur = binding.imageBlur;
        Intrinsics.checkNotNullExpressionValue(imageBlur, "binding.imageBlur");
        ColorUtils.roundCorners(imageBlur, 4);
        // The card is drawn 12dp higher than its laid-out position and clipped to a 12dp rounded
        // rectangle; the blur overlay gets its own corner rounding of 4.
        binding.getRoot().setTranslationY(DensityUtils.dpToPx(-12));
        ConstraintLayout cardRoot = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(cardRoot, "binding.root");
        ColorUtils.clipToRoundRect(cardRoot, DensityUtils.dpToPx(12));
    }
}
