/*
 * Shows the row for loading older messages, switching by the item's LoadState between a spinner
 * with loading text and a tappable action view. In the constructor the action view's click is
 * bound through the inherited click binding. The NONE branch triggers that same click in code
 * while it shows the action.
 */
package pdb.app.chat.message.holder;

import android.view.View;

import java.util.List;

import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.wigets.PBDTextView;
import pdb.app.chat.databinding.ItemLoadingOlderMoreBinding;
import pdb.app.chat.message.ChatMassageAdapter;

import unnamed.LoadState;
import unnamed.MessageListItem;
import unnamed.ColorUtils;

public final class LoadingOlderMessageHolder extends BaseViewHolder<MessageListItem> {
    public final ItemLoadingOlderMoreBinding binding;
    public final ChatMassageAdapter adapter;

    @Override
    public void bind(MessageListItem data, int position, List<Object> payloads) {
        LoadState state = ((MessageListItem.LoadingOlderItem) data).getState();
        // LOADING shows the spinner and the loading text and hides the action. NONE shows only the
        // action.
        switch (state) {
            case LOADING:
                this.binding.getRoot().setVisibility(View.VISIBLE);
                this.binding.loadingView.setVisibility(View.VISIBLE);
                this.binding.tvLoading.setVisibility(View.VISIBLE);
                this.binding.tvLoadAction.setVisibility(View.GONE);
                break;
            case NONE:
                // Runs the click handling registered on the action view at once, every time a NONE
                // state is bound, before the row is made visible.
                this.binding.tvLoadAction.performClick();
                this.binding.getRoot().setVisibility(View.VISIBLE);
                this.binding.loadingView.setVisibility(View.GONE);
                this.binding.tvLoading.setVisibility(View.GONE);
                this.binding.tvLoadAction.setVisibility(View.VISIBLE);
                break;
            // Any other state hides the whole row.
            default:
                this.binding.getRoot().setVisibility(View.GONE);
                break;
        }
    }

    public LoadingOlderMessageHolder(ItemLoadingOlderMoreBinding binding, ChatMassageAdapter adapter) {
        super(binding.getRoot(), adapter);
        this.binding = binding;
        this.adapter = adapter;
        PBDTextView loadAction = binding.tvLoadAction;
        // Hands the action view to the inherited click binding, then adds a ripple as touch
        // feedback.
        this.bindClickListener(loadAction);
        loadAction = binding.tvLoadAction;
        ColorUtils.enableRipple(loadAction);
    }

}
