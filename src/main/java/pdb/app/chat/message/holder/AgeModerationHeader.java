/*
 * Binds the age-moderation warning row in the chat list: the AgeModeration item's payload decides
 * the title and the action text. Confirm-birth-year and NSFW banners use fixed strings.
 * Target-not-confirmed and birth-year-diff warnings format the other user's name, and the diff
 * warning also formats the age. The constructor registers only the action text with the base
 * holder's click binding.
 */
package pdb.app.chat.message.holder;

import android.widget.LinearLayout;

import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.databinding.ViewChatBirthYearWaringBinding;
import pdb.app.chat.message.ChatMassageAdapter;
import pdb.app.wording.R;

import unnamed.AgeModerationReason;
import unnamed.BirthYearDiff;
import unnamed.ConfirmBirthYear;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import unnamed.NsfwBanner;
import unnamed.TargetNotConfirmed;

public final class AgeModerationHeader extends BaseViewHolder<MessageListItem> {
    public final
    ViewChatBirthYearWaringBinding binding;

    public final
    ChatMassageAdapter chatAdapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(data, "data");
        MessageListItem.AgeModeration moderation = (MessageListItem.AgeModeration) data;
        Object payload;
        // A payload that is not an AgeModerationReason becomes null, which matches no branch, so
        // neither text view is written on this bind.
        AgeModerationReason info =
                (AgeModerationReason) ((payload = moderation.getPayload()) instanceof AgeModerationReason ? payload : null);
        if (info instanceof ConfirmBirthYear) {
            this.binding.tvBirthTitle.setText(R.string.chat_list_confirm_birth_year_title);
            this.binding.tvBirthAction.setText(R.string.chat_list_confirm_birth_year_action);
        } else if (info instanceof TargetNotConfirmed) {
            this.binding.tvBirthTitle.setText(getContext().getString(R.string.chat_list_target_not_confrim_birth_waring_title, moderation.getUsername()));
            this.binding.tvBirthAction.setText(getContext().getString(R.string.chat_report_x_user, moderation.getUsername()));
        } else if (info instanceof BirthYearDiff) {
            // The age is boxed to Integer because it is passed as a varargs format argument; the
            // name fills the other placeholder.
            this.binding.tvBirthTitle.setText(getContext().getString(R.string.chat_list_target_birth_diff_waring_title, moderation.getUsername(), Integer.valueOf(moderation.getAge())));
            this.binding.tvBirthAction.setText(getContext().getString(R.string.chat_report_x_user, moderation.getUsername()));
        } else if (info instanceof NsfwBanner) {
            this.binding.tvBirthTitle.setText(R.string.chat_list_banner_nsfw_title);
            this.binding.tvBirthAction.setText(R.string.chat_list_banner_nsfw_content);
        }
    }

    public AgeModerationHeader(ViewChatBirthYearWaringBinding binding,
                               ChatMassageAdapter adapter) {
        // Java requires the super call first, so binding.getRoot() runs before the parameter
        // checks, and a null binding fails there instead of at the named check.
        super(binding.getRoot(), adapter);
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        LinearLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        this.binding = binding;
        this.chatAdapter = adapter;
        PBDTextView actionText = binding.tvBirthAction;
        Intrinsics.checkNotNullExpressionValue(actionText, "binding.tvBirthAction");
        // The action text is the only view that gets a click listener, so taps elsewhere on the
        // warning do nothing.
        this.bindClickListener(actionText);
    }
}
