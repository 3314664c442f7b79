/*
 * Shows a voice message. The audio view is wrapped in a MessageItemContainer, so the shared base
 * bind handles the bubble, reply, avatar and reactions. After that, this holder tints the player
 * for the sender's side, points it at the first audio attachment's asset URL and shows that
 * attachment's duration. The container is built in a static helper because it must exist before
 * the super constructor runs.
 */
package pdb.app.chat.message.holder;

import android.content.Context;
import android.net.Uri;

import io.getstream.chat.android.client.models.Attachment;

import java.util.Iterator;
import java.util.List;

import pdb.app.base.R;
import pdb.app.base.wigets.post.BaseAudioView;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.chat.widgets.AudioMessageView;
import pdb.app.chat.widgets.MessageItemContainer;

import unnamed.ColorUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import unnamed.MessageUtils;

public final class AudioMessageViewHolder extends BaseMessageViewHolder {
    public final
    AudioMessageView audioView;

    public final
    ChatMassageAdapter messageAdapter2;


    @Override
    public void bind(MessageListItem data, int position,
                     List<Object> payloads) {
        Intrinsics.checkNotNullParameter(data, "data");
        MessageListItem.MessageItem item = (MessageListItem.MessageItem) data;
        // The cast just above runs before the base bind, so a non-message item fails with
        // ClassCastException before any container state is touched.
        super.bind(data, position, payloads);
        this.audioView.setUnread(false);
        // Own messages use solid_white_98 and other people's use gray_02, which keeps the player
        // readable against either bubble background.
        this.audioView.setPrimaryColor(item.isMine() ? ColorUtils.getCompatColor(this.getContext(), R.color.solid_white_98) : ColorUtils.getCompatColor(this.getContext(), R.color.gray_02));
        Iterator<Attachment> iterator = item.getMessage().getAttachments().iterator();

        Object candidate;
        // This loop finds the first attachment that MessageUtils.isAudio accepts and leaves
        // candidate null if there is none. For example, attachments [image, audio A, audio B] give
        // audio A.
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }

            candidate = iterator.next();
        } while (!MessageUtils.isAudio((Attachment) candidate));

        Attachment assetUrl = (Attachment) candidate;
        String url = assetUrl != null ? assetUrl.getAssetUrl() : null;
        // The source is set only when an audio attachment with a non-null asset URL exists.
        // Otherwise the progress reads 0, unread is cleared, and setSource is not called.
        if (assetUrl != null && url != null) {
            BaseAudioView uri = this.audioView;
            Uri measurement;

            measurement = Uri.parse(url);
            Intrinsics.checkNotNullExpressionValue(measurement, "parse(this)");
            uri.setSource(measurement);
            BaseAudioView duration = this.audioView;
            Float time = MessageUtils.getDuration(assetUrl);
            // A missing duration is shown as 0 instead of skipping the progress update.
            duration.updateProgressText(time != null ? time.floatValue() : 0.0F);
        } else {
            this.audioView.updateProgressText(0.0F);
            this.audioView.setUnread(false);
        }
    }

    /**
     * Static because it runs inside the super constructor call: the audio view, given its id, in a
     * message container.
     */
    private static MessageItemContainer createContainer(AudioMessageView audioMessageView) {
        Intrinsics.checkNotNullParameter(audioMessageView, "audioMessageView");
        audioMessageView.setId(pdb.app.chat.R.id.audioMessageView);
        Context context = audioMessageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        MessageItemContainer container = new MessageItemContainer(context);
        container.setContent(audioMessageView);
        return container;
    }

    public AudioMessageViewHolder(AudioMessageView audioMessageView,
                                  ChatMassageAdapter adapter) {
        // The container is built from the view before super runs, so a null audio view fails in
        // createContainer's check.
        super(createContainer(audioMessageView), adapter);
        this.audioView = audioMessageView;
        this.messageAdapter2 = adapter;
        // Clicks on the audio view itself go through the base holder's listener, in addition to
        // the container listeners set up by the base class.
        this.bindClickListener(audioMessageView);
    }
}
