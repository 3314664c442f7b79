/*
 * Shows RecommendCategory items as cover images. Tapping a cover routes to that item's category by
 * id. Each bind loads the item's picture URL into the cover through the adapter's placeholder
 * Glide request.
 */
package pdb.app.profilebase.category;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import pdb.app.base.router.Router;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.base.ui.PDBImageView;
import pdb.app.network.bean.Image;
import pdb.app.profilebase.databinding.ItemRecommendCategoryBinding;
import pdb.app.repo.category.RecommendCategory;

import com.bumptech.glide.RequestBuilder;
import unnamed.ColorUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RecommendCategoryAdapter extends BaseAdapter<RecommendCategory> {
    public RecommendCategoryAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<RecommendCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemRecommendCategoryBinding binding = ItemRecommendCategoryBinding.inflate(getInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
        return new ViewHolder(binding, this);
    }

    public static final class ViewHolder extends BaseViewHolder<RecommendCategory> {
        public final RecommendCategoryAdapter adapter;
        public final ItemRecommendCategoryBinding binding;

        public ViewHolder(ItemRecommendCategoryBinding binding, RecommendCategoryAdapter adapter) {
            super(binding.getRoot(), adapter);
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
            this.adapter = adapter;
            PDBImageView cover = binding.cover;
            Intrinsics.checkNotNullExpressionValue(cover, "binding.ivCover");
            // The style is applied once, when the holder is created, so recycled holders keep it
            // across binds.
            ColorUtils.applyStyle(cover, 2);
            PDBImageView clickTarget = binding.cover;
            Intrinsics.checkNotNullExpressionValue(clickTarget, "binding.ivCover");
            // Only the cover is registered for clicks, and onItemClick then receives this holder's
            // position.
            bindClickListener(clickTarget);
        }

        @Override
        public void onItemClick(View view, int position) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The id is read from whichever item sits at the clicked position in the adapter's
            // current list.
            Router.INSTANCE.toCategory(this.adapter.getItem(position).getId());
        }

        @Override
        public void bindWithPayloads(RecommendCategory data, int position, List<Object> payloads) {
            String picURL;
            Intrinsics.checkNotNullParameter(data, "data");
            // Each bind starts from the request builder the adapter returns and adds this row's
            // URL to it.
            RequestBuilder<Drawable> request = this.adapter.getPlaceholderRequest();
            Image image = data.getImage();
            // When the item has no image or the image has no picURL, null is loaded. Glide then
            // clears the view and shows the request's fallback or placeholder instead of a
            // recycled row's old cover. into() also cancels any earlier load still pending on the
            // same view.
            request.load((image == null || (picURL = image.getPicURL()) == null) ? null : picURL).into(this.binding.cover);
        }
    }
}
