/*
 * Builder for an ItemList message that starts from the default instance. Each mutator calls
 * copyOnWrite first, then changes super.instance through ItemList's static setters and returns
 * this so calls chain; getters read super.instance directly without copying. Element builders
 * passed in are built at call time and stored as ItemElement values.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends AbstractMessageBuilder2 implements ItemListBuilderOwner {
    public ItemListBuilder() {
        super(ItemList.getDefaultInstance());
    }

    /**
     * The ConstructorMarker is ignored; this builds exactly as the no-argument constructor does.
     */
    public ItemListBuilder(ConstructorMarker marker) {
        super(ItemList.getDefaultInstance());
    }

    public final ItemListBuilder setItem(int index, ItemElement itemElement) {
        // copyOnWrite comes before every change made through super.instance; a new mutator must
        // keep that order.
        copyOnWrite();
        ItemList.setItem((ItemList) super.instance, index, itemElement);
        return this;
    }

    public final ItemListBuilder setTimestamp(long timestamp) {
        copyOnWrite();
        ItemList.setTimestamp((ItemList) super.instance, timestamp);
        return this;
    }

    public final ItemListBuilder setDuration(long duration) {
        copyOnWrite();
        ItemList.setDuration((ItemList) super.instance, duration);
        return this;
    }

    public final ItemElement getItem(int index) {
        return ((ItemList) super.instance).getItem(index);
    }

    public final String getName() {
        return ((ItemList) super.instance).getName();
    }

    /**
     * Wraps the current list read-only: add, set or remove on the returned view throws
     * UnsupportedOperationException.
     */
    public final List getItemList() {
        return Collections.unmodifiableList(((ItemList) super.instance).getItemList());
    }

    public final boolean hasFlag() {
        return ((ItemList) super.instance).hasFlag();
    }

    public final int getCount() {
        return ((ItemList) super.instance).getCount();
    }

    public final long getTimestamp() {
        return ((ItemList) super.instance).getTimestamp();
    }

    public final long getDuration() {
        return ((ItemList) super.instance).getDuration();
    }

    /**
     * Appends every element of the raw Iterable within a single copyOnWrite step.
     */
    public final ItemListBuilder addAllItems(Iterable values) {
        copyOnWrite();
        ItemList.addAllItems((ItemList) super.instance, values);
        return this;
    }

    public final ItemListBuilder addItem(ItemElementBuilder itemElementBuilder) {
        copyOnWrite();
        // Builds the element builder now and adds the resulting ItemElement.
        ItemList.addItem((ItemList) super.instance, (ItemElement) itemElementBuilder.build());
        return this;
    }

    public final ItemListBuilder addItem(ItemElement itemElement) {
        copyOnWrite();
        ItemList.addItem((ItemList) super.instance, itemElement);
        return this;
    }

    public final ItemListBuilder clearItems() {
        copyOnWrite();
        ItemList.clearItems((ItemList) super.instance);
        return this;
    }

    public final ItemListBuilder setCount(int count) {
        copyOnWrite();
        ItemList.setCount((ItemList) super.instance, count);
        return this;
    }

    public final ItemListBuilder setName(String name) {
        copyOnWrite();
        ItemList.setName((ItemList) super.instance, name);
        return this;
    }

    /**
     * Replaces the item at index with the element built from the builder at call time.
     */
    public final ItemListBuilder setItem(int index, ItemElementBuilder itemElementBuilder) {
        copyOnWrite();
        ItemList.setItem((ItemList) super.instance, index, (ItemElement) itemElementBuilder.build());
        return this;
    }
}
