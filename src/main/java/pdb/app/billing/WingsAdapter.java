/*
 * Supplies one full-size card view for each wing-type item in a recycler-style list. Every view
 * type gets the same card, and binding passes the item to the card's setWing.
 */
package pdb.app.billing;

import android.view.ViewGroup;

import java.util.List;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.billing.widgets.WingsCardView;

import kotlin.jvm.internal.Intrinsics;

public final class WingsAdapter extends BaseAdapter<WingType> {
    public WingsAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<WingType> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The card is built from the adapter's own available context, not from the parent's
        // context.
        WingsCardView wingsCardView = new WingsCardView(getAvailableContext());
        // -1 is MATCH_PARENT, so each card fills its parent in both directions.
        wingsCardView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The holder is given the adapter as well as the card, and both are passed to the base
        // holder.
        return new WingViewHolder(wingsCardView, this);
    }

    public static final class WingViewHolder extends BaseViewHolder<WingType> {
        public final WingsCardView wingsCardView;
        public final WingsAdapter adapter;

        public WingViewHolder(WingsCardView wingsCardView, WingsAdapter adapter) {
            super(wingsCardView, adapter);
            Intrinsics.checkNotNullParameter(wingsCardView, "wingsCardView");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.wingsCardView = wingsCardView;
            this.adapter = adapter;
        }

        @Override
        public void bindWithPayloads(WingType data, int position, List<Object> payloads) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.wingsCardView.setWing(data);
        }
    }
}
