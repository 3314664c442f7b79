package pdb.app.profilebase.analysis;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Iterator;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.profilebase.databinding.ItemMyPostedAnalysisBinding;
import pdb.app.repo.analysis.AnalysisDetailData;
import pdb.app.wording.R;

import unnamed.AnalysisItem;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.NumberFormats;
import unnamed.TimeFormatter;

/**
 * Lists the user's posted analyses. Each row shows content, creation date and character count, and
 * its edit icon is the click target.
 */
public final class MyAnalysisAdapter extends BaseAdapter<AnalysisItem> {
    public MyAnalysisAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<AnalysisItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemMyPostedAnalysisBinding binding = ItemMyPostedAnalysisBinding.inflateWithGroup(getInflater(), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater, parent, false)");
        return new ViewHolder(binding, this);
    }

    /**
     * Searches only the currently visible positions and updates the first item whose id matches,
     * then stops. An item that is off-screen is not edited at all, so it keeps its old content
     * until the list is reloaded.
     */
    public final void updateAnalysisContent(AnalysisDetailData analysis) {
        Intrinsics.checkNotNullParameter(analysis, "analysis");
        Iterator iterator = getVisibleRange().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            int position = ((IntIterator) iterator).nextInt();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            AnalysisItem itemOrNull = getItemOrNull(position);
            if (Intrinsics.areEqual(itemOrNull != null ? itemOrNull.id() : null, analysis.id())) {
                itemOrNull.editContent(analysis.getContent());
                notifyItemChanged(position);
                return;
            }
            index = nextIndex;
        }
    }

    public static final class ViewHolder extends BaseViewHolder<AnalysisItem> {
        public final MyAnalysisAdapter adapter;
        public final ItemMyPostedAnalysisBinding binding;

        public ViewHolder(ItemMyPostedAnalysisBinding binding, MyAnalysisAdapter adapter) {
            super(binding.getRoot(), adapter);
            Intrinsics.checkNotNullParameter(binding, "binding");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullExpressionValue(binding.getRoot(), "binding.root");
            this.binding = binding;
            this.adapter = adapter;
            AppCompatImageView editView = binding.edit;
            Intrinsics.checkNotNullExpressionValue(editView, "binding.ivEdit");
            // Only the edit icon is wired for clicks, not the whole row.
            bindClickListener(editView);
        }

        @Override
        public void bind(AnalysisItem data, int position) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.binding.content.setText(data.content());
            // The timestamp is shown as month, day and year inside the created_at_x string.
            this.binding.time.setText(getContext().getString(R.string.created_at_x, TimeFormatter.INSTANCE.formatMonthDayYear(data.timestamp())));
            // The character count goes through the shared count formatter rather than being shown
            // raw.
            this.binding.characters.setText(getContext().getString(R.string.characters_x, NumberFormats.formatCount(Integer.valueOf(data.characterCount()), false, 1, null)));
        }
    }
}
