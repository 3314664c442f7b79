/*
 * Shows a list of Language items, each row built from the item_language layout with a name and a
 * check icon. onCreateViewHolder inflates a row binding and wraps it in a ViewHolder that keeps a
 * reference back to the adapter. The holder registers its root view for clicks through
 * bindClickListener. On each bind, the check icon follows the adapter's isSelected result for that
 * position, while the name is set only on full binds.
 */
package pdb.app.fundation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.fundation.databinding.ItemLanguageBinding;
import pdb.app.network.Language;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends BaseAdapter<Language> {

    public LanguageAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<Language> onCreateViewHolder(ViewGroup viewGroup, int i) {
        // These Kotlin runtime checks throw NullPointerException, naming the parameter or
        // expression, when the value is null.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemLanguageBinding itemLanguageBinding = ItemLanguageBinding.inflate(getInflater(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemLanguageBinding, "inflate(layoutInflater, parent, false)");
        return new ViewHolder(itemLanguageBinding, this);
    }

    public static final class ViewHolder extends BaseViewHolder<Language> {
        public final ItemLanguageBinding binding;
        public final LanguageAdapter adapter;

        public ViewHolder(ItemLanguageBinding itemLanguageBinding, LanguageAdapter adapter) {
            // The super call reads getRoot before the null checks below run, so a null binding
            // fails there first rather than in checkNotNullParameter.
            super(itemLanguageBinding.getRoot(), adapter);
            Intrinsics.checkNotNullParameter(itemLanguageBinding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            FrameLayout root = itemLanguageBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            this.binding = itemLanguageBinding;
            this.adapter = adapter;
            FrameLayout root2 = itemLanguageBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root2, "binding.root");
            // Registers the whole row, not a single child, as the click target through the base
            // holder.
            bindClickListener(root2);
        }

        @Override
        public void bindWithPayloads(Language language, int position, List<Object> payloads) {
            Intrinsics.checkNotNullParameter(language, "data");
            super.bindWithPayloads(language, position, payloads);
            View checkIcon = this.binding.ivChecked;
            Intrinsics.checkNotNullExpressionValue(checkIcon, "binding.ivChecked");
            // Visibility is set on every bind, including payload binds, so a change in selection
            // shows without a full rebind. GONE removes the icon from layout instead of leaving a
            // blank space.
            checkIcon.setVisibility(adapter.isSelected(position) ? View.VISIBLE : View.GONE);
            int fullBind;
            // A null or empty payload list means a full bind, with fullBind set to 1. Only then is
            // the name text rewritten; partial binds keep the old text.
            if (payloads == null || payloads.isEmpty()) {
                fullBind = 1;
            } else {
                fullBind = 0;
            }
            if (fullBind != 0) {
                binding.tvName.setText(language.getName());
            }
        }
    }
}
