/*
 * Immutable value pairing a list of filter items with the index of the default choice. equals and
 * hashCode compare both parts, so two instances with equal lists and the same index count as
 * equal.
 */
package pdb.app.base.wigets.filter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Filters2 {
    public final List<MultiFiltersView.FilterItem> filters;
    public final int defaultIndex;

    public final int getDefaultIndex() {
        return this.defaultIndex;
    }

    public final List<MultiFiltersView.FilterItem> getFilters() {
        return this.filters;
    }

    public Filters2(List<? extends MultiFiltersView.FilterItem> filters, int defaultIndex) {
        // The list is stored as passed, with an unchecked cast, so later changes made through the
        // caller's reference show up here.
        this.filters = (List<MultiFiltersView.FilterItem>) filters;
        this.defaultIndex = defaultIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Filters2)) {
            return false;
        }
        Filters2 filters2 = (Filters2) obj;
        return Intrinsics.areEqual(this.filters, filters2.filters) && this.defaultIndex == filters2.defaultIndex;
    }

    @Override
    public int hashCode() {
        List<MultiFiltersView.FilterItem> list = this.filters;
        // A null list hashes as 0, so the result becomes 0 * 31 + defaultIndex.
        return ((list == null ? 0 : list.hashCode()) * 31) + Integer.hashCode(this.defaultIndex);
    }

    @Override
    public String toString() {
        return "Filters(filter=" + this.filters + ", defaultPIndex=" + this.defaultIndex + ")";
    }
}
