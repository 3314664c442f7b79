/*
 * Shows each LocalReaction as a small fixed-size icon in a RecyclerView list. onCreateViewHolder
 * builds the image view in code instead of inflating a layout, sizes it to a 30dp square with 3dp
 * side margins, and wraps it in a ReactionViewHolder tied to this adapter. On each bind, the
 * holder loads the icon through the adapter's placeholder request, using a local resource id when
 * one exists and the URL otherwise.
 */
package pdb.app.chat.widgets;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;

import unnamed.DensityUtils;
import com.bumptech.glide.RequestBuilder;
import unnamed.LocalReaction;

public final class ReactionPickerAdapter extends BaseAdapter<LocalReaction> {
    public ReactionPickerAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<LocalReaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        PDBImageView reactionView = new PDBImageView(getAvailableContext());
        // The size is converted from dp to pixels, so the icon keeps the same physical size on
        // screens of any density.
        int iconSize = DensityUtils.dpToPx(30, reactionView.getContext());
        reactionView.setAdjustViewBounds(true);
        // CENTER_INSIDE shrinks images larger than the square to fit inside it and never enlarges
        // smaller ones, so the icon is not cropped.
        reactionView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(iconSize, iconSize);
        lp.leftMargin = DensityUtils.dpToPx(3, reactionView.getContext());
        lp.rightMargin = DensityUtils.dpToPx(3, reactionView.getContext());
        reactionView.setLayoutParams(lp);
        // The holder keeps this adapter so that bind can reach its shared request builder.
        return new ReactionViewHolder(reactionView, this);
    }

    public static final class ReactionViewHolder extends BaseViewHolder<LocalReaction> {
        public final PDBImageView icon;
        public final ReactionPickerAdapter adapter;

        public ReactionViewHolder(PDBImageView itemView, ReactionPickerAdapter adapter) {
            super(itemView, adapter);
            this.icon = itemView;
            this.adapter = adapter;
            // Click handling is registered once, when the holder is created, not on every bind.
            bindClickListener(itemView);
        }

        @Override
        public void bindWithPayloads(
                LocalReaction localReaction,
                int pos,
                List<Object> payloads
        ) {
            // Every bind adds a circular placeholder to the adapter's request, and the placeholder
            // shows until the image arrives.
            RequestBuilder<Drawable> r = adapter.getPlaceholderRequest()
                    .placeholder(R.drawable.bg_placeholder_circle);
            // The URL is used only when getResId returns null. Any non-null resource id takes
            // priority over it.
            Object resId = localReaction.getResId();
            r.load(resId == null ? localReaction.getUrl() : resId).into(icon);
        }
    }
}
