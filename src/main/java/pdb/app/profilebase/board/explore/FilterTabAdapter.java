/*
 * Renders FilterTab items as selectable tabs. Each row's whole root is clickable, and
 * bindWithPayloads styles a row from the adapter's selection state. The selected tab gets a
 * background, a darker text color and bold weight, and at either end of the list it also drops one
 * left corner.
 */
package pdb.app.profilebase.board.explore;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.profilebase.databinding.ItemFilterTabBinding;

import unnamed.FilterTab;
import kotlin.jvm.internal.Intrinsics;

public final class FilterTabAdapter extends BaseAdapter<FilterTab> {
    public FilterTabAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<FilterTab> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemFilterTabBinding binding = ItemFilterTabBinding.inflateWithGroup(getInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
        return new ViewHolder(binding, this);
    }

    public static final class ViewHolder extends BaseViewHolder<FilterTab> {
        public final FilterTabAdapter adapter;
        public final ItemFilterTabBinding binding;

        public ViewHolder(ItemFilterTabBinding binding, FilterTabAdapter adapter) {
            super(binding.getRoot(), adapter);
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
            this.adapter = adapter;
            FrameLayout root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            bindClickListener(root);
        }

        @Override
        public void bindWithPayloads(FilterTab data, int position, List<Object> payloads) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.binding.name.setText(data.name());
            // Selection is read from the adapter by position, so a rebind after the selection
            // changes restyles the row.
            boolean selected = this.adapter.isSelected(position);
            // Corners are hidden only on a selected tab at an end of the list. With 5 items,
            // selecting position 0 hides the left-top corner and selecting position 4 hides the
            // left-bottom one. In a one-item list both corners are hidden when it is selected.
            this.binding.bg.setHideLeftTopCorner(selected && position == 0);
            this.binding.bg.setHideLeftBottomCorner(selected && position == this.adapter.getItemCount() - 1);
            if (selected) {
                this.binding.name.setTextColor(getColor(R.color.gray_02));
                this.binding.bg.setBackgroundResource(R.drawable.bg_tab_subtract);
                // 700 is the bold weight and 400, set in the other branch, is the regular weight.
                this.binding.name.setFontWeight(700);
            } else {
                // Clearing the background, color and weight here makes a recycled view that was
                // once selected lose its highlight.
                this.binding.bg.setBackground(null);
                this.binding.name.setTextColor(getColor(R.color.gray_04));
                this.binding.name.setFontWeight(400);
            }
        }
    }
}
