package pdb.app.base.ui;

import java.util.List;

import androidx.annotation.NonNull;

import unnamed.LoadState;

public final class LoadStateKt {
    /**
     * Wraps the data as a SUCCESS result.
     */
    public static final <T> PagedResult<T> success(@NonNull PagedResult.Companion $this$success, @NonNull List<? extends T> data) {
        return new PagedResult(data, LoadState.SUCCESS);
    }

    public static final <T> PagedResult<T> fromList(@NonNull PagedResult.Companion $this$fromCollection, List<? extends T> list) {
        // A null list means the data is still loading. A list gives SUCCESS.
        if (list == null) {
            return new PagedResult(null, LoadState.LOADING, System.currentTimeMillis(), true);
        }
        return new PagedResult<>(list, LoadState.SUCCESS, System.currentTimeMillis(), true);
    }

    public static final <T> PagedResult<T> fromFlag(@NonNull PagedResult.Companion $this$fromFlag, boolean flag) {
        // false gives ERROR and true gives NONE; neither carries data.
        return !flag ? new PagedResult(null, LoadState.ERROR) :
            new PagedResult(null, LoadState.NONE);
    }

    /**
     * Clears the receiver first when the result is a reset, then appends its items. With 10 items
     * already held and a NO_MORE page of 0 items, the state stays NO_MORE. After a reset with no
     * items, it becomes EMPTY.
     */
    public static final <T> LoadState copyInto(@NonNull PagedResult<T> $this$copyInto, @NonNull List<? super T> receiverList) {
        if ($this$copyInto.getReset()) {
            receiverList.clear();
        }
        List<T> data = $this$copyInto.getItems();
        if (data != null)
            receiverList.addAll(data);
        // a finished load that left the list empty is reported as empty
        if (receiverList.isEmpty()) {
            if($this$copyInto.getState() == LoadState.NO_MORE || $this$copyInto.getState() == LoadState.SUCCESS) {
                return LoadState.EMPTY;
            }
        }
        return $this$copyInto.getState();
    }

    public static PagedResult noMoreDefault(PagedResult.Companion companion,
                                            List list, int mask, Object marker) {
        // When bit 0 of mask is set, the list is dropped and the result carries null data. marker
        // is not used.
        return noMore(companion, (mask & 1) != 0 ? null : list);
    }

    public static final <T> PagedResult<T> loading(@NonNull PagedResult.Companion $this$loading) {
        return new PagedResult(null, LoadState.LOADING);
    }

    public static final <T> PagedResult<T> none(@NonNull PagedResult.Companion $this$none) {
        return new PagedResult(null, LoadState.NONE);
    }

    public static final <T> PagedResult<T> error(@NonNull PagedResult.Companion $this$error) {
        return new PagedResult(null, LoadState.ERROR);
    }

    public static final <T> PagedResult<T> empty(@NonNull PagedResult.Companion $this$empty) {
        return new PagedResult(null, LoadState.EMPTY);
    }

    public static final <T> PagedResult<T> noMore(PagedResult.Companion $this$noMore, List<? extends T> data) {
        return new PagedResult<>(data, LoadState.NO_MORE);
    }
}
