/*
 * Adapts a list of GiphyImage2 items into a RecyclerView of fixed-size thumbnail images that are
 * built in code, without an XML layout. BaseAsyncAdapter is given DiffCallback, so list updates
 * are diffed by item equality and by the thumbnail and full URLs. Each ViewHolder loads its
 * thumbnail through the placeholder request the adapter shares.
 */
package pdb.app.common.giphy;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pdb.app.base.ui.BaseAsyncAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;

import unnamed.DensityUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ColorUtils;

public final class GiphyPickerAdapter extends BaseAsyncAdapter<GiphyImage2> {

    public static final class ViewHolder extends BaseViewHolder<GiphyImage2> {

        public final GiphyPickerAdapter adapter;

        public final PDBImageView image;

        /**
         * Sizes each cell to 72 by 72 dp with 2 dp margins on the start and end, so neighbouring
         * thumbnails sit 4 dp apart; the picture is centre-cropped to fill the square.
         */
        public ViewHolder(PDBImageView imgView, GiphyPickerAdapter adapter) {
            super(imgView, adapter);
            Intrinsics.checkNotNullParameter(imgView, "imgView");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.image = imgView;
            this.adapter = adapter;
            bindClickListener(imgView);
            imgView.setAdjustViewBounds(true);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ColorUtils.setCornerRadius(imgView, 4);
            Integer size = Integer.valueOf(72);
            ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(DensityUtils.dp(size), DensityUtils.dp(size));
            params.setMarginStart(DensityUtils.dp(2));
            params.setMarginEnd(params.getMarginStart());
            imgView.setLayoutParams(params);
        }

        @Override
        public void bindWithPayloads(GiphyImage2 data, int position, List<Object> payloads) {
            Intrinsics.checkNotNullParameter(data, "data");
            // Payloads are ignored, so every bind reloads the thumbnail from its URL into the
            // image view through the request the adapter provides.
            this.adapter.getPlaceholderRequest().load(GiphyImage2.GiphyImageDefaults.thumbUrl(data, false, 1, null)).into(this.image);
        }
    }

    public static final class DiffCallback extends DiffUtil.ItemCallback<GiphyImage2> {
        public static final DiffCallback INSTANCE = new DiffCallback();

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areContentsTheSame(GiphyImage2 oldItem, GiphyImage2 newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // DiffUtil calls this only for items already judged the same; a change in either the
            // thumbnail URL or the full URL causes the cell to be rebound.
            return Intrinsics.areEqual(GiphyImage2.GiphyImageDefaults.thumbUrl(oldItem, false, 1, null), GiphyImage2.GiphyImageDefaults.thumbUrl(newItem, false, 1, null)) && Intrinsics.areEqual(oldItem.getUrl(), newItem.getUrl());
        }

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areItemsTheSame(GiphyImage2 oldItem, GiphyImage2 newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Identity here is full equality of the items, so any field difference makes DiffUtil
            // treat the entry as removed and inserted rather than changed.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }

    public GiphyPickerAdapter() {
        super(DiffCallback.INSTANCE);
    }

    @Override
    public BaseViewHolder<GiphyImage2> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // There is one view type only; the image view is created with the adapter's context rather
        // than the parent's, and it gets its layout params in the holder constructor.
        return new ViewHolder(new PDBImageView(getAvailableContext()), this);
    }
}
