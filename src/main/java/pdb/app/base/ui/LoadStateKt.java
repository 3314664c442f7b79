/*
 * Static helpers that build PagedResult values with a fixed LoadState and merge a result into a
 * receiving list. The factories take the PagedResult companion only as a receiver and never read
 * it. copyInto applies a reset, appends the items, and reports a finished load that left the list
 * empty as EMPTY.
 */
package pdb.app.base.ui;

import java.util.List;

import androidx.annotation.NonNull;

import unnamed.LoadState;

public final class LoadStateKt {
    public static final <T> PagedResult<T> success(@NonNull PagedResult.Companion companion, @NonNull List<? extends T> data) {
        return new PagedResult(data, LoadState.SUCCESS);
    }

    /**
     * Both results carry the current time; a null list is treated as a load still in progress.
     */
    public static final <T> PagedResult<T> fromList(@NonNull PagedResult.Companion companion, List<? extends T> list) {
        if (list == null) {
            return new PagedResult(null, LoadState.LOADING, System.currentTimeMillis(), true);
        }
        return new PagedResult<>(list, LoadState.SUCCESS, System.currentTimeMillis(), true);
    }

    /**
     * false yields ERROR and true yields NONE, neither with items.
     */
    public static final <T> PagedResult<T> fromFlag(@NonNull PagedResult.Companion companion, boolean flag) {
        return !flag ? new PagedResult(null, LoadState.ERROR) :
            new PagedResult(null, LoadState.NONE);
    }

    public static final <T> LoadState copyInto(@NonNull PagedResult<T> result, @NonNull List<? super T> receiverList) {
        // A reset result clears the old items first, so its page replaces the list instead of
        // extending it.
        if (result.getReset()) {
            receiverList.clear();
        }
        List<T> data = result.getItems();
        if (data != null)
            receiverList.addAll(data);
        // a finished load that left the list empty is reported as empty
        if (receiverList.isEmpty()) {
            // Example: a reset SUCCESS or NO_MORE with no items gives EMPTY, while LOADING or
            // ERROR on an empty list are returned unchanged.
            if(result.getState() == LoadState.NO_MORE || result.getState() == LoadState.SUCCESS) {
                return LoadState.EMPTY;
            }
        }
        return result.getState();
    }

    /**
     * Default-argument bridge: when bit 0 of mask is set the list argument was omitted and null is
     * used; marker is ignored.
     */
    public static PagedResult noMoreDefault(PagedResult.Companion companion,
                                            List list, int mask, Object marker) {
        return noMore(companion, (mask & 1) != 0 ? null : list);
    }

    public static final <T> PagedResult<T> loading(@NonNull PagedResult.Companion companion) {
        return new PagedResult(null, LoadState.LOADING);
    }

    public static final <T> PagedResult<T> none(@NonNull PagedResult.Companion companion) {
        return new PagedResult(null, LoadState.NONE);
    }

    public static final <T> PagedResult<T> error(@NonNull PagedResult.Companion companion) {
        return new PagedResult(null, LoadState.ERROR);
    }

    public static final <T> PagedResult<T> empty(@NonNull PagedResult.Companion companion) {
        return new PagedResult(null, LoadState.EMPTY);
    }

    /**
     * data may be null, giving a NO_MORE result that adds nothing in copyInto.
     */
    public static final <T> PagedResult<T> noMore(PagedResult.Companion companion, List<? extends T> data) {
        return new PagedResult<>(data, LoadState.NO_MORE);
    }
}
