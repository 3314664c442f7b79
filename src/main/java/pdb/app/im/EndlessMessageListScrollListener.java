/*
 * Watches a RecyclerView that uses a LinearLayoutManager and fires a load-more callback when
 * scrolling nears either end. onScrolled passes the scroll direction to dispatchLoadMore, which
 * checks the bottom edge for non-negative dy and the top edge for negative dy. A shared
 * canLoadMore latch allows one callback until onScrollStateChanged sees the list idle or being
 * dragged again.
 */
package pdb.app.im;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dispatches to callbacks to load more messages.
 * Loads more on the top and on the bottom listeners are called during scroll events, only if
 * [active] is true.
 */
public final class EndlessMessageListScrollListener extends RecyclerView.OnScrollListener {

  public final Function0<Unit> loadMoreAtTop;
  public final Function0<Unit> loadMoreAtBottom;

  public final int loadMoreThreshold;
  public boolean active;

  /**
   * Starts false, so bottom loads stay off until a caller sets it; top loads need only active.
   */
  public boolean bottomLoadEnabled;

  /**
   * Cleared when a callback is queued and set again by the idle or dragging states, so one fling
   * triggers at most one load.
   */
  public boolean canLoadMore;

  public EndlessMessageListScrollListener(int loadMoreThreshold,
      Function0<Unit> loadMoreAtTopListener, Function0<Unit> loadMoreAtBottomListener) {
    if (!(loadMoreThreshold >= 0)) {
      throw new IllegalArgumentException("Load more threshold must not be negative");
    }
    this.loadMoreThreshold = loadMoreThreshold;
    this.loadMoreAtTop = loadMoreAtTopListener;
    this.loadMoreAtBottom = loadMoreAtBottomListener;
    this.canLoadMore = true;
  }

  public final void activate() {
    active = true;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE
        || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      canLoadMore = true;
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (!active) return;

    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (!(layoutManager instanceof LinearLayoutManager)) {
      throw new IllegalStateException("EndlessScrollListener supports only LinearLayoutManager");
    }

    dispatchLoadMore(dy, (LinearLayoutManager) layoutManager, recyclerView);
  }

  public final void dispatchLoadMore(
      int dy, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
    if (!active) return;
    // A dy of zero counts as the bottom direction, so it can trigger a bottom load but never a top
    // load.
    if (dy >= 0 && bottomLoadEnabled) {
      checkBottom(layoutManager, recyclerView);
    } else if (dy < 0) {
      checkTop(layoutManager, recyclerView);
    }
  }

  public final void checkBottom(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
    int lastPosition = adapter != null ? adapter.getItemCount() : 0;
    // With 50 items and a threshold of 5 this is 45, so a last visible position of 46 or more
    // queues a bottom load.
    int lastPositionToCheck = lastPosition - loadMoreThreshold;

    if (canLoadMore && lastVisibleItemPosition > lastPositionToCheck) {
      canLoadMore = false;
      // Posting defers the callback until after the current scroll pass instead of running it
      // inside onScrolled.
      recyclerView.post(loadMoreAtBottom::invoke);
    }
  }

  public final void checkTop(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

    // With a threshold of 5, a top load is queued once position 5 or lower is the first visible
    // item.
    if (canLoadMore && firstVisibleItemPosition <= loadMoreThreshold) {
      canLoadMore = false;
      recyclerView.post(loadMoreAtTop::invoke);
    }
  }
}
