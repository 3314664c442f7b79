package pdb.app.chat.message.holder;

import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.databinding.ItemLoadingOlderMoreBinding;
import pdb.app.chat.message.ChatMassageAdapter;

import unnamed.LoadState;
import unnamed.MessageListItem;
import unnamed.ColorUtils3;

/**
 * Row above the older messages; its look follows the item's LoadState.
 */
public final class LoadingOlderMessageHolder extends BaseViewHolder<MessageListItem> {
    public final ItemLoadingOlderMoreBinding binding;
    public final ChatMassageAdapter adapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        LoadState state = ((MessageListItem.LoadingOlderItem) data).getState();
        switch (state) {
            case LOADING:
                this.binding.getRoot().setVisibility(0);
                this.binding.loadingView.setVisibility(0);
                this.binding.tvLoading.setVisibility(0);
                this.binding.tvLoadAction.setVisibility(8);
                break;
            // performClick runs the view's click listener as if the user tapped it. Binding NONE
            // therefore acts on the load action at once, before the action is shown.
            case NONE:
                this.binding.tvLoadAction.performClick();
                this.binding.getRoot().setVisibility(0);
                this.binding.loadingView.setVisibility(8);
                this.binding.tvLoading.setVisibility(8);
                this.binding.tvLoadAction.setVisibility(0);
                break;
            // Any other state hides the whole row. Visibility 0 is VISIBLE and 8 is GONE.
            default:
                this.binding.getRoot().setVisibility(8);
                break;
        }
    }

    public LoadingOlderMessageHolder(ItemLoadingOlderMoreBinding binding, ChatMassageAdapter adapter) {
        super(binding.getRoot(), adapter);
        this.binding = binding;
        this.adapter = adapter;
        PBDTextView loadAction = binding.tvLoadAction;
        this.bindClickListener(loadAction);
        loadAction = binding.tvLoadAction;
        ColorUtils3.enableRipple(loadAction);
    }

}
