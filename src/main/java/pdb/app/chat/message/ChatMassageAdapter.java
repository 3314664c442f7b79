/*
 * Adapts MessageListItem entries to view holders for the chat message list, diffing updates
 * through ChatMessageDiffCallback. getItemViewType turns each item into an int: message items
 * supply their own type, and every other item kind gets a fixed constant just below
 * Integer.MAX_VALUE. onCreateViewHolder maps that int back to a holder, and an unmatched type
 * falls back to UnknownMessageViewHolder. The adapter also owns resources that holders reach
 * through its getters: three lazily built Glide request builders, a pool of image views, a
 * ViewFactory and a MessageCache.
 */
package pdb.app.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

import pdb.app.base.ui.BaseAsyncAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.databinding.ChatMessageHeaderBinding;
import pdb.app.chat.databinding.ItemChatMessageLinkBinding;
import pdb.app.chat.databinding.ItemChatUserInfoCardBinding;
import pdb.app.chat.databinding.ItemGroupChatInviteBinding;
import pdb.app.chat.databinding.ItemLoadingOlderMoreBinding;
import pdb.app.chat.databinding.ViewChatBirthYearWaringBinding;
import pdb.app.chat.message.holder.AgeModerationHeader;
import pdb.app.chat.message.holder.AudioMessageViewHolder;
import pdb.app.chat.message.holder.ChatHeader;
import pdb.app.chat.message.holder.ChatImageViewHolder;
import pdb.app.chat.message.holder.ChatLocalImageViewHolder;
import pdb.app.chat.message.holder.ChatUserInfoCardViewHolder;
import pdb.app.chat.message.holder.DateSeparatorViewHolder;
import pdb.app.chat.message.holder.FooterViewHolder;
import pdb.app.chat.message.holder.GroupInviteViewHolder;
import pdb.app.chat.message.holder.LinkMessageViewHolder;
import pdb.app.chat.message.holder.LoadingOlderMessageHolder;
import pdb.app.chat.message.holder.RequestFooter;
import pdb.app.chat.message.holder.SimpleContentViewHolder;
import pdb.app.chat.message.holder.TextMessageViewHolder;
import pdb.app.chat.message.holder.UnknownMessageViewHolder;
import pdb.app.chat.widgets.AudioMessageView;

import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.MessageCache;
import unnamed.MessageListItem;
import kotlin.NoWhenBranchMatchedException;
import unnamed.ViewFactory;
import unnamed.ViewType;

public final class ChatMassageAdapter extends BaseAsyncAdapter<MessageListItem> {
    /**
     * Each builder is wrapped in a lazy value, so Glide.with runs only on the first getValue
     * through the matching getter, and later calls reuse the same builder.
     */
    public final Lazy<RequestBuilder<Drawable>> backgroundRequest;
    public final Lazy<RequestBuilder<Drawable>> avatarDrawableRequest;
    public final Lazy<RequestBuilder<Bitmap>> avatarBitmapRequest;
    /**
     * Pool holding at most 10 PDBImageView instances for reuse, exposed through getImagePool.
     */
    public final Pools.SimplePool<PDBImageView> imagePool = new Pools.SimplePool<>(10);

    public final ViewFactory viewFactory;
    public final MessageCache messageCache;

    public ChatMassageAdapter(Context context) {
        // Passes the diff callback to the base async adapter, which compares old and new lists
        // when items change.
        super(new ChatMessageDiffCallback());

        backgroundRequest = LazyKt.lazy(new BackgroundDrawableInitializer(context));
        avatarDrawableRequest = LazyKt.lazy(new AvatarDrawableInitializer(context));
        avatarBitmapRequest = LazyKt.lazy(new AvatarBitmapInitializer(context));
        viewFactory = new ViewFactory(context);
        messageCache = new MessageCache();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<MessageListItem> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(BaseViewHolder<MessageListItem> holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Maps item kinds to view types. Fixed constants count down from Integer.MAX_VALUE
     * (2147483647), staying clear of the small types 0 to 3 handled in onCreateViewHolder. For
     * example, a LocalImageMessage yields 2147483643, which onCreateViewHolder turns into a
     * ChatLocalImageViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        final MessageListItem item = getItem(position);
        if (item instanceof MessageListItem.MessageItem) {
            // Message items carry their own view type, which selects text, image, link, audio or
            // any other type that onCreateViewHolder matches.
            return ((MessageListItem.MessageItem) item).getViewType();
        }
        if (item instanceof MessageListItem.DateSeparatorItem) {
            return Integer.MAX_VALUE;
        }

        if (item instanceof MessageListItem.LoadingOlderItem) {
            return 2147483645;
        }

        if (item instanceof MessageListItem.RequestFooter) {
            return 2147483644;
        }

        if (item instanceof MessageListItem.LocalImageMessage) {
            return 2147483643;
        }

        if (item instanceof MessageListItem.ChatUserInfoCard) {
            return 2147483642;
        }

        if (item instanceof MessageListItem.Header) {
            return 2147483641;
        }

        if (item instanceof MessageListItem.AgeModeration) {
            return 2147483640;
        }

        if (item instanceof MessageListItem.Footer) {
            return 2147483639;
        }

        if (item instanceof MessageListItem.SimpleContent) {
            return 2147483638;
        }
        // Any MessageListItem subtype not checked above throws instead of getting a view type.
        throw new NoWhenBranchMatchedException();
    }

    public final MessageCache getMessageCache() {
        return this.messageCache;
    }

    public final RequestBuilder<Bitmap> getAvatarBitmapRequest() {
        // First call builds the Bitmap avatar request, and later calls return the same builder.
        return this.avatarBitmapRequest.getValue();
    }

    public final RequestBuilder<Drawable> getAvatarDrawableRequest() {
        return this.avatarDrawableRequest.getValue();
    }

    @Override
    public RequestBuilder<Drawable> getPlaceholderRequest() {
        // Supplies the base adapter's placeholder request from the lazily built background
        // builder, which uses the content_bg placeholder.
        return this.backgroundRequest.getValue();
    }

    public final Pools.SimplePool<PDBImageView> getImagePool() {
        return this.imagePool;
    }

    /**
     * Starts false, and isLoadingOlder reports it.
     */
    public boolean loadingOlder;

    public final boolean isLoadingOlder() {
        return this.loadingOlder;
    }

    @Override
    public String getItemKey(int position) {
        // Keys each position by the item's string id.
        return getItem(position).getStringId();
    }

    @Override
    public BaseViewHolder<MessageListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 come only from message items: 0 text, 1 image, 2 link, 3 audio. Text and
        // image views come from viewFactory, the link row is inflated, and the audio view is built
        // from getAvailableContext.
        switch (viewType) {
            case 0:
                return new TextMessageViewHolder((PBDTextView) viewFactory.createView(ViewType.TEXT), ChatMassageAdapter.this);
            case 1:
                return new ChatImageViewHolder((ShapeableImageView) viewFactory.createView(ViewType.IMAGE), ChatMassageAdapter.this);
            case 2:
                final ItemChatMessageLinkBinding _binding13 = ItemChatMessageLinkBinding.inflate(this.getInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(_binding13, "inflate(\n               \u2026lse\n                    )");
                return new LinkMessageViewHolder(_binding13, ChatMassageAdapter.this);
            case 3:
                return new AudioMessageViewHolder(new AudioMessageView(getAvailableContext()), ChatMassageAdapter.this);
        }

        // The date separator type is checked on its own, apart from the switch over the other
        // fixed constants below.
        if (viewType == Integer.MAX_VALUE) {
            return new DateSeparatorViewHolder((PBDTextView) viewFactory.createView(ViewType.DATE_TEXT), ChatMassageAdapter.this);
        }

        switch (viewType) {
            case 2147483645:
                final ItemLoadingOlderMoreBinding _binding16 = ItemLoadingOlderMoreBinding.inflate(this.getInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(_binding16, "inflate(\n               \u2026lse\n                    )");
                return new LoadingOlderMessageHolder(_binding16, ChatMassageAdapter.this);

            case 2147483644:
                // Request footers and the two later text rows use a plain PBDTextView built
                // directly, not one from viewFactory.
                return new RequestFooter(new PBDTextView(this.getAvailableContext()), ChatMassageAdapter.this);

            case 2147483643:
                // Local images reuse the same IMAGE view from viewFactory as remote images but
                // bind through a different holder.
                return new ChatLocalImageViewHolder((ShapeableImageView) viewFactory.createView(ViewType.IMAGE), ChatMassageAdapter.this);

            case 2147483642:
                final ItemChatUserInfoCardBinding _binding18 = ItemChatUserInfoCardBinding.inflate(this.getInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(_binding18, "inflate(\n               \u2026lse\n                    )");
                return new ChatUserInfoCardViewHolder(_binding18, ChatMassageAdapter.this);

            case 2147483641:
                final ChatMessageHeaderBinding _binding20 = ChatMessageHeaderBinding.inflate(this.getInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(_binding20, "inflate(\n               \u2026lse\n                    )");
                return new ChatHeader(_binding20, ChatMassageAdapter.this);

            case 2147483640:
                final ViewChatBirthYearWaringBinding _binding22 = ViewChatBirthYearWaringBinding.inflate(this.getInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(_binding22, "inflate(\n               \u2026lse\n                    )");
                return new AgeModerationHeader(_binding22, ChatMassageAdapter.this);

            case 2147483639:
                return new FooterViewHolder(new PBDTextView(this.getAvailableContext()), ChatMassageAdapter.this);

            case 2147483638:
                return new SimpleContentViewHolder(new PBDTextView(this.getAvailableContext()), ChatMassageAdapter.this);

            // No branch of getItemViewType returns 2147483637 as a constant, so this type reaches
            // here only as a message item's own view type.
            case 2147483637:
                final ItemGroupChatInviteBinding _binding25 = ItemGroupChatInviteBinding.inflate(this.getInflater(), parent, false);
                Intrinsics.checkNotNullExpressionValue(_binding25, "inflate(\n               \u2026lse\n                    )");
                return new GroupInviteViewHolder(_binding25, ChatMassageAdapter.this);
        }

        // Any view type not matched above, including message types outside 0 to 3 and 2147483637,
        // is rendered as a TEXT view by UnknownMessageViewHolder.
        return new UnknownMessageViewHolder((PBDTextView) viewFactory.createView(ViewType.TEXT), ChatMassageAdapter.this);
    }
}
