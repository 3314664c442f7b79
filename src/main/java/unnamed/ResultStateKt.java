/*
 * Builds and publishes DataState values on MutableStateFlow holders, and derives a LoadState from
 * network results. The plain setters pair a fixed LoadState with null data, while setSuccess and
 * updateData go through successState so success values carry the current time. cursorState and
 * resultState map a result, plus the list gathered so far, to ERROR, EMPTY, NO_MORE or SUCCESS,
 * checking the error first. updateListState combines these for paged lists: it works out the
 * state, publishes a snapshot of the list and returns the paged result carrying that state.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import java.util.List;

import pdb.app.base.ui.LoadStateKt;
import pdb.app.base.ui.PagedResult;
import pdb.app.network.Result;
import pdb.app.network.ResultCursor;

public final class ResultStateKt
{

	/**
	 * Bit 1 of mask means list was omitted, so null is passed; marker is ignored. Example: mask = 1
	 * gives resultState(result, null).
	 */
	public static LoadState resultState$default(Result result, List list,
												int mask, Object marker)
	{
		return resultState(result,
				(mask & 1) != 0 ? null : list);
	}

	public static final <T> void setLoading(final MutableStateFlow<DataState<T>> mutableStateFlow)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		// Drops any data held before, so watchers see LOADING with null data.
		mutableStateFlow.setValue(new DataState<T>(null, LoadState.LOADING));
	}

	public static final <T> void setError(final MutableStateFlow<DataState<T>> mutableStateFlow)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		mutableStateFlow.setValue(new DataState<T>(null, LoadState.ERROR));
	}

	public static final <T> void setEmpty(final MutableStateFlow<DataState<T>> mutableStateFlow)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		mutableStateFlow.setValue(new DataState<T>(null, LoadState.EMPTY));
	}

	public static final <T> void setSuccess(final MutableStateFlow<DataState<T>> mutableStateFlow,
											final T t)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		// successState stamps the value with System.currentTimeMillis, which the plain setters do
		// not.
		mutableStateFlow.setValue(successState((DataState.Companion),
				t));
	}

	public static final <T> boolean isErrorOrLoading(final MutableStateFlow<DataState<T>> mutableStateFlow)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		// True only for ERROR or LOADING; NONE, EMPTY, NO_MORE and SUCCESS all give false.
		return mutableStateFlow.getValue().getState() == LoadState.ERROR
				|| mutableStateFlow
				.getValue()
				.getState() == LoadState.LOADING;
	}

	public static final <T> void setLoadingIfNoData(final MutableStateFlow<DataState<T>>
															mutableStateFlow)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		// Current data is kept when present, so a refresh over shown content does not clear it to
		// LOADING.
		if (mutableStateFlow.getValue().getData() == null)
		{
			mutableStateFlow.setValue(new DataState<T>(null, LoadState.LOADING));
		}
	}

	public static final <T> void setErrorIfNoData(final MutableStateFlow<DataState<T>>
														  mutableStateFlow)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		// When data is present, the state stays as it is and the error is not shown.
		if (mutableStateFlow.getValue().getData() == null)
		{
			mutableStateFlow.setValue(new DataState<T>(null, LoadState.ERROR));
		}
	}

	public static final <T> void updateData(final MutableStateFlow<DataState<T>> mutableStateFlow,
											final Function1<? super T, Unit> update)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		Intrinsics.checkNotNullParameter(update, "update");
		T t = mutableStateFlow.getValue().getData();
		if (t == null)
		{
			// With no data there is nothing to change, so the state is not touched, not even to
			// SUCCESS.
			return;
		}
		// The update changes the data object in place, since its return is Unit. The same instance
		// is then published again as a new SUCCESS state with a fresh timestamp, even if the state
		// was ERROR or LOADING.
		update.invoke(t);
		mutableStateFlow.setValue(successState((DataState.Companion), t));
	}

	public static final <T> void transformValue(final MutableStateFlow<T> mutableStateFlow,
												final Function1<? super T, ? extends T> update)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		Intrinsics.checkNotNullParameter(update, "update");
		// The holder's value is replaced with whatever the function returns, including a value
		// equal to the old one.
		mutableStateFlow.setValue(update.invoke(mutableStateFlow.getValue()));
	}

	public static final <T> LoadState cursorState(final ResultCursor<T> resultCursor,
												  final List<?> list)
	{
		Intrinsics.checkNotNullParameter(resultCursor, "<this>");
		Intrinsics.checkNotNullParameter(list, "allResultList");
		// Order of checks: a handled error gives ERROR; otherwise, if the cursor has no more
		// pages, an empty list gives EMPTY and a non-empty one NO_MORE; otherwise empty gives
		// EMPTY and non-empty SUCCESS. Example: no error, isNoMore true and three items gives
		// NO_MORE.
		return ErrorHandler.handleError(resultCursor.getError(), false) ?
				LoadState.ERROR : resultCursor
				.getData()
				.getCursor()
				.isNoMore() ? list
				.isEmpty() ?
				LoadState.EMPTY : LoadState.NO_MORE : list.isEmpty() ? LoadState.EMPTY :
				LoadState.SUCCESS;
	}

	public static final <T> DataState<T> idleState(DataState.Companion companion)
	{
		Intrinsics.checkNotNullParameter(companion, "<this>");
		// NONE with null data, the state before any load starts.
		return new DataState<T>(null, LoadState.NONE);
	}

	public static final <T> DataState<T> loadingState(DataState.Companion companion)
	{
		Intrinsics.checkNotNullParameter(companion, "<this>");
		return new DataState<T>(null, LoadState.LOADING);
	}

	public static final <T> DataState<T> errorState(DataState.Companion companion)
	{
		Intrinsics.checkNotNullParameter(companion, "<this>");
		return new DataState<T>(null, LoadState.ERROR);
	}

	public static final <T> DataState<T> successState(DataState.Companion companion, T t)
	{
		Intrinsics.checkNotNullParameter(companion, "<this>");
		// The only builder here that uses the three-argument constructor with a timestamp.
		return new DataState<T>(t,
				LoadState.SUCCESS, System.currentTimeMillis());
	}

	public static final <T> LoadState resultState(final Result<T> result, final List<?> list)
	{
		Intrinsics.checkNotNullParameter(result, "<this>");
		// Non-Pageable data always gives SUCCESS once there is no error. For Pageable data, a
		// non-null empty list wins over isNoMore, so an empty list with no more pages gives EMPTY,
		// not NO_MORE. A null list skips the EMPTY check and goes straight to isNoMore.
		return ErrorHandler.handleError(result
				.getError(), false) ?
				LoadState.ERROR : (result
				.getData() instanceof Pageable) ?
				list != null && list
						.isEmpty() ?
						LoadState.EMPTY : (
						(Pageable) result
								.getData()).isNoMore() ? LoadState.NO_MORE :
						LoadState.SUCCESS :
				LoadState.SUCCESS;
	}

	public static final <T> PagedResult<T> updateListState(final MutableStateFlow<DataState<List<T>>>
																   mutableStateFlow,
														   final PagedResult<T> pagedResult,
														   final List<T> list)
	{
		Intrinsics.checkNotNullParameter(mutableStateFlow, "<this>");
		Intrinsics.checkNotNullParameter(pagedResult, "loadState");
		Intrinsics.checkNotNullParameter(list, "receiverList");
		// copyInto is given receiverList itself, so the list read below is whatever it holds after
		// this call.
		LoadState loadState = LoadStateKt.
				copyInto(pagedResult, list);
		// toList publishes a separate copy, so later changes to receiverList do not alter the
		// value already in the flow.
		mutableStateFlow.setValue(new DataState<>(CollectionsKt.toList(list), loadState));
		// Only the load state changes; items, timestamp, reset flag and cursor are carried over
		// from the input.
		return pagedResult.copy(pagedResult.getItems(), loadState, pagedResult.getTimestamp(), pagedResult.getReset(), pagedResult.getCursor());
	}
}
