/*
 * Shows a list of RelationWording entries as rounded, outlined chips, each with an emoji and a
 * text label, and tints the chip at the selected position. onCreateViewHolder inflates one item
 * layout and wraps it in a ViewHolder that keeps a reference back to this adapter, so binding can
 * ask the adapter whether its position is selected. Each holder builds its own background drawable
 * once, and later binds only change its fill and the text color. Binds that carry payloads refresh
 * just the selection look and leave the emoji and text as they were.
 */
package pdb.app.chat.bubble;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.chat.databinding.ItemFeelingStatusBinding;
import pdb.app.network.RelationWording;

import unnamed.ColorUtils;
import unnamed.DensityUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FeelingStatusAdapter extends BaseAdapter<RelationWording> {
    @Override
    public BaseViewHolder<RelationWording> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToParent false, because RecyclerView attaches item views itself; the
        // adapter's own layout inflater is used.
        ItemFeelingStatusBinding binding = ItemFeelingStatusBinding.inflate(getLayoutInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
        return new ViewHolder(binding, this);
    }

    public static final class ViewHolder extends BaseViewHolder<RelationWording> {

        public final ItemFeelingStatusBinding binding;
        public final FeelingStatusAdapter adapter;

        public ViewHolder(ItemFeelingStatusBinding binding, FeelingStatusAdapter adapter) {
            super(binding.getRoot(), adapter);
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.binding = binding;
            this.adapter = adapter;

            // Each holder gets its own drawable, since bindWithPayloads later casts the root
            // background back to MaterialShapeDrawable and changes its fill, and that cast depends
            // on this setup.
            MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable();
            shapeDrawable.setCornerSize(DensityUtils.dp(12));
            shapeDrawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT)); // 初始背景色
            shapeDrawable.setStroke(DensityUtils.dp(1), ColorUtils.getColor(getContext(), R.color.bg_03));
            binding.getRoot().setBackground(shapeDrawable);
            bindClickListener(binding.getRoot());
        }

        @Override
        public void bindWithPayloads(RelationWording data, int position, List<Object> payloads) {
            Intrinsics.checkNotNullParameter(data, "data");
            super.bindWithPayloads(data, position, payloads);

            MaterialShapeDrawable background = (MaterialShapeDrawable) binding.getRoot().getBackground();

            // A selected item gets a bg_03 fill, the same color as its 1dp stroke, and gray_02
            // text; any other item gets a transparent fill and gray_04 text.
            if (adapter.isSelected(position)) {
                binding.tvStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_02));
                background.setFillColor(ColorStateList.valueOf(ColorUtils.getColor(getContext(), R.color.bg_03)));
            } else {
                binding.tvStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_04));
                background.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT));
            }

            // A payload update only refreshes the selection state
            if (payloads != null && !payloads.isEmpty()) {
                return;
            }
            binding.tvEmoji.setText(data.getEmoji());
            binding.tvStatus.setText(data.getText());
        }
    }
}
