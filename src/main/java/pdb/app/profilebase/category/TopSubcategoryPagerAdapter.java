/*
 * Turns TopSubcategory items into full-size PagerView pages. Each holder wraps one PagerView built
 * in code with the adapter's available context. On bind, the holder gives the page its adapter
 * position, then the item and the adapter's placeholder image request.
 */
package pdb.app.profilebase.category;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;
import unnamed.TopSubcategory;

public final class TopSubcategoryPagerAdapter extends BaseAdapter<TopSubcategory> {
    public TopSubcategoryPagerAdapter() {
        super();
    }

    @Override
    public BaseViewHolder<TopSubcategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The page is constructed directly rather than inflated from a layout, so its layout
        // params are set here.
        PagerView pagerView = new PagerView(getAvailableContext());
        // Each page fills the pager.
        pagerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PagerHolder(pagerView, this);
    }

    /**
     * Holds one page's view and does not register any click listener.
     */
    public static final class PagerHolder extends BaseViewHolder<TopSubcategory> {
        public final TopSubcategoryPagerAdapter adapter;
        public final PagerView pagerView;

        public PagerHolder(PagerView pagerView, TopSubcategoryPagerAdapter adapter) {
            super(pagerView, adapter);
            Intrinsics.checkNotNullParameter(pagerView, "pagerView");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            this.pagerView = pagerView;
            this.adapter = adapter;
        }

        @Override
        public void bind(TopSubcategory data, int position) {
            Intrinsics.checkNotNullParameter(data, "data");
            // The index passed is the adapter position at bind time, for example 0 for the first
            // page.
            this.pagerView.setIndex(position);
            this.pagerView.bindPager(data, this.adapter.getPlaceholderRequest());
        }
    }
}
