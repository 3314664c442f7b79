/*
 * Holds a RecyclerView list in an ArrayList and keeps the adapter notified as rows are replaced,
 * appended, inserted, diffed or removed, while tracking selection as a set of string keys produced
 * by getItemKey. Paging is set up by withLoadMore: binding near the end, scrolling to the bottom,
 * attaching an empty list, or the refresh and retry calls all emit LoadRequest values into one
 * shared flow. A single lifecycle-scoped collector turns each request into the caller's load flow
 * and writes the resulting pages back into the list. It also drives the loading row, the end
 * footer, an optional LoadStatusView and the state listeners through the shared noMoreData and
 * loading flags. withLoadMore must run before any call that rebinds the collector, and the
 * RecyclerView must be attached before the layout helpers or the default context are used.
 */
package pdb.app.base.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.collection.ArraySet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.wigets.LoadStatusView
import unnamed.ItemClickListener
import unnamed.ItemLongClickListener
import unnamed.LoadRequest
import unnamed.LoadStatus
import unnamed.Logger
import unnamed.doOnDestroy

/**
 * RecyclerView 适配器的基类。
 *
 * 设计意图：通过抽取公共能力 (数据管理、选中管理、视图绑定、分页加载等)，帮助子类更专注具体场景。
 *
 * @param T 数据类型
 */
abstract class BaseAdapter<T> @JvmOverloads constructor(datas: List<T> = emptyList()) : RecyclerView.Adapter<BaseViewHolder<T>>() {
    /**
     * The backing list read by getItem and getItemCount; changing it directly skips the notify
     * calls that the methods below make.
     */
    val items = ArrayList<T>()
    /**
     * Keys come from getItemKey, which defaults to the position as text, so by default a selection
     * follows a row index rather than an item, and inserting or removing rows moves it onto other
     * items.
     */
    private val selectedKeys: ArraySet<String> by lazy { ArraySet<String>() }

    /** 数据为空时是否也展示加载中 */
    private var showLoadingWhenEmpty: Boolean = true

    /** 是否把加载到的数据自动写入适配器 */
    private var autoAppendData: Boolean = true

    /**
     * Seeds the list without notifying, since no RecyclerView observes the adapter yet.
     */
    init {
        items.addAll(datas)
    }

    /** 占位图的图片加载请求 */
    open val placeholderRequest by lazy {
        // Resolved on first access through getAvailableContext, so it needs setContext or an
        // attached RecyclerView by then; otherwise the lateinit recyclerView throws.
        Glide.with(getAvailableContext())
            .asDrawable()
            .placeholder(R.color.common_placeholder_color)
    }

    /**
     * Cached on first use, so a context passed to setContext after that point does not change the
     * inflater.
     */
    private val _layoutInflater by lazy {
        LayoutInflater.from(getAvailableContext())
    }

    /**
     * Read once from the first attached RecyclerView; attaching to another RecyclerView later
     * keeps the old context.
     */
    private val _context: Context by lazy {
        recyclerView.context
    }

    /**
     * At -1 or 0 the bind-time prefetch in onBindViewHolder is off; withLoadMore sets it.
     */
    private var loadMoreThreshold = -1

    /** 加载请求，只保留最新的一条 */
    private val loadRequests by lazy {
        // Replay 1 with one extra slot and DROP_OLDEST means tryEmit never fails, and a collector
        // started later still receives the most recent request first.
        MutableSharedFlow<LoadRequest>(1, 1, BufferOverflow.DROP_OLDEST)
    }

    /**
     * Set by withLoadMore. getVisibleRange uses it to offset positions, and rebindLoadMoreFlow
     * uses it to find the loading and footer adapters again.
     */
    var concatAdapter: ConcatAdapter? = null

    /** 选择状态协程 */
    private var loadMoreJob: Job? = null

    /**
     * Assigned in onAttachedToRecyclerView; isComputingLayout, getVisibleRange, refreshWithDiff's
     * scroll and the default context all read it and throw before attachment.
     */
    private lateinit var recyclerView: RecyclerView

    var itemViewProvider: ItemClickListener? = null

    /**
     * The JVM name keeps this method from clashing with the setter generated for the
     * itemViewProvider property, which has the same signature.
     */
    @JvmName("changeItemViewProvider")
    fun setItemViewProvider(listener: ItemClickListener?) {
        itemViewProvider = listener
    }

    /**
     * Same as setItemViewProvider, under the listener-style name.
     */
    fun setOnItemClickListener(listener: ItemClickListener?) = setItemViewProvider(listener)

    var itemLongClickListener: ItemLongClickListener? = null

    /**
     * Set only through setContext; when present it takes precedence over the RecyclerView's
     * context.
     */
    private var givenContext: Context? = null

    /** The context given by setContext, else the attached RecyclerView's. */
    val context: Context get() = getAvailableContext()

    /**
     * Kept from withLoadMore so rebindLoadMoreFlow can start a new collector in the same scope.
     */
    private var lifecycle: Lifecycle? = null

    /** 状态展示视图 */
    private var loadStatusView: LoadStatusView? = null

    /** 加载状态变更监听 */
    var loadStateListener: ((Int, PagedResult<T>) -> Unit)? = null
        /**
         * Only withLoadMore assigns this listener.
         */
        private set

    /** 加载更多回调 */
    private var loadMoreAction: ((LoadRequest) -> Flow<PagedResult<T>>)? = null

    /** 开始加载时的监听，参数为当前条目数 */
    private var loadStatusListener: ((Int) -> Unit)? = null

    /** 无更多数据 */
    private var noMoreData: Boolean = false

    /** 是否加载中 */
    private var loading: Boolean = false

    /** 获取当前数据的快照 */
    open val itemsSnapshot: List<T> get() = items.toMutableList()

    /** 获取第一个选中的 item，兼顾前后查找以减少遍历 */
    val selectedItem: T?
        get() {
            // Only the set's first key is looked for, in whatever order the ArraySet yields its
            // keys. The scan goes from the middle up to 0 and then from the middle down to the
            // end; for 10 rows it checks 5,4,…,0 and then 6,…,9, so every row is covered once.
            if (selectedKeys.isNotEmpty() && itemCount > 0) {
                val firstSelKey = selectedKeys.first()
                val index = itemCount / 2
                // 从中间向上遍历
                for (i in index downTo 0) {
                    if (getItemKey(i) == firstSelKey) {
                        return getItem(i)
                    }
                }
                // 从中间向下遍历
                for (i in index + 1 until itemCount) {
                    if (getItemKey(i) == firstSelKey) {
                        return getItem(i)
                    }
                }
            }
            return null
        }

    /**
     * A copy, so callers can keep it while the selection changes.
     */
    val selectedKeyList: List<String>
        get() {
            return selectedKeys.toMutableList()
        }

    val hasSelection: Boolean
        get() {
            return selectedKeys.isNotEmpty()
        }

    /**
     * Needs an attached RecyclerView, like other accessors that read recyclerView.
     */
    val isComputingLayout: Boolean
        get() {
            return recyclerView.isComputingLayout
        }

    /**
     * Shares the cached inflater, so it carries the same context rule.
     */
    val inflater: LayoutInflater get() = _layoutInflater

    // --------------------------- 生命周期回调 ---------------------------

    /**
     * 当绑定RecyclerView时调用，可在此处做初始化操作。
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The listeners below feed loadRequests; it only has a collector once withLoadMore has
        // run.
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Requests more only when scrolling has stopped, the list is not empty, pages
                // remain, and the list cannot move further down; 20 rows that fit on screen emit
                // position 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    !noMoreData &&
                    itemCount > 0 &&
                    !recyclerView.canScrollVertically(1)
                ) {
                    // A request equal to the previous one is dropped by distinctUntilChanged in
                    // the collector, and while a load is running the filter there drops it as
                    // well.
                    loadRequests.tryEmit(
                        LoadRequest(
                            position = itemCount - 1,
                        )
                    )
                }
            }
        }
        val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Fires for an empty list whose view is attached to a window, with position -1, so
                // an initial load happens without waiting for a bind or a scroll.
                if (!noMoreData && itemCount <= 0) {
                    loadRequests.tryEmit(LoadRequest(position = itemCount - 1))
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        }
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.addOnAttachStateChangeListener(onAttachStateChangeListener)
        // The listeners are removed when the view tree's lifecycle is destroyed; with no lifecycle
        // owner found they stay registered.
        recyclerView.findViewTreeLifecycleOwner()?.lifecycle?.doOnDestroy {
            recyclerView.removeOnScrollListener(onScrollListener)
            recyclerView.removeOnAttachStateChangeListener(onAttachStateChangeListener)
        }
    }

    /**
     * Call when the item is modified and you need to call [BaseViewHolder.bind].
     *
     * @param payloads If the payloads list is empty the same as [onBindViewHolder].
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        // Prefetch window: with 20 items and a threshold of 5, binding positions 16 to 19 emits a
        // request, and each of those binds emits again.
        if (loadMoreThreshold > 0 && position > itemCount - loadMoreThreshold) {
            loadRequests.tryEmit(
                LoadRequest(
                    position = position,
                )
            )
        }
        // Payloads pass through unchanged, and BaseViewHolder.bind receives them even when the
        // list is empty.
        holder.bind(getItem(position), position, payloads)
    }

    /**
     * Call when the item is modified.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // Same prefetch rule as the payload overload.
        if (loadMoreThreshold > 0 && position > itemCount - loadMoreThreshold) {
            loadRequests.tryEmit(
                LoadRequest(
                    position = position,
                )
            )
        }
        // A null payload marks a full bind, as opposed to the payload path.
        holder.bind(getItem(position), position, null)
    }

    @CallSuper
    override fun onViewAttachedToWindow(holder: BaseViewHolder<T>) {
        super.onViewAttachedToWindow(holder)
        // Holder callbacks follow window attachment: resume on attach, pause on detach, and
        // destroy on recycle.
        holder.onResume()
    }

    @CallSuper
    override fun onViewDetachedFromWindow(holder: BaseViewHolder<T>) {
        super.onViewDetachedFromWindow(holder)
        holder.onPause()
    }

    /**
     * Call when the viewHolder be recycled.
     */
    @CallSuper
    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.onDestroy()
    }

    // --------------------------- 核心数据操作 ---------------------------

    /** 获取指定索引的数据 */
    open fun getItem(position: Int): T = items[position]

    /** 获取指定索引的数据 */
    open fun getItemOrNull(position: Int): T? = items.getOrNull(position)

    /**
     * Counts only this adapter's rows, not the loading, footer or status adapters joined in the
     * ConcatAdapter.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Full replace with notifyDataSetChanged, so no item animations and a rebind of every visible
     * row.
     */
    open fun replaceItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** 末尾追加数据 */
    /**
     * Replaces the items. With [ignore] the pages loaded from now on are not appended: the caller
     * sets the whole list itself. needReset is kept for subclasses that tell the cases apart.
     */
    open fun setItems(items: List<T>, ignore: Boolean = false, needReset: Boolean = false) {
        // The ignore flag turns automatic appending off until withLoadMore sets it again; after
        // that the collector only reports counts, as described in its count step.
        if (ignore) autoAppendData = false
        replaceItems(items)
    }

    /**
     * The size is taken before addAll, so the inserted range starts at the old end: 10 old rows
     * plus 3 new notifies range 10..12.
     */
    open fun appendItems(items: List<T>) {
        val currentSize = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(currentSize, items.size)
    }

    /**
     * 在下标为 position 的地方插入数据
     */
    open fun insertItems(position: Int, items: List<T>) {
        // position must lie between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        this.items.addAll(position, items)
        notifyItemRangeInserted(position, items.size)
    }

    /**
     * 在开始的那一条数据之前添加数据
     */
    open fun prependItems(items: List<T>) {
        // When the list was empty, loadStateListener hears success with the new count before the
        // rows are inserted.
        if (itemCount <= 0 && items.isNotEmpty()) {
            loadStateListener?.invoke(items.size, PagedResult.success())
        }
        this.items.addAll(0, items)
        notifyItemRangeInserted(0, items.size)
        // 刷新旧的首条以更新分隔线等状态
        if (this.items.size > 1) {
            notifyItemChanged(1)
        }
    }

    /** 清空所有数据 */
    open fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /** 使用 DiffUtil 更新数据 */
    open fun refreshWithDiff(
        newItems: List<T>,
        byContent: Boolean = false,
        autoScrollToTop: Boolean = true,
    ) {
        // The old list is copied before items is overwritten, so the callback compares old with
        // new while the adapter already holds the new list.
        val oldList = items.toMutableList()
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size
            override fun getNewListSize() = newItems.size
            // Both modes compare with equals; they differ only for null elements, where == counts
            // two nulls as the same item and the safe-call equals does not.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return if (byContent) {
                    this.areContentsTheSame(oldItemPosition, newItemPosition)
                } else {
                    oldList[oldItemPosition] == newItems[newItemPosition]
                }
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition]?.equals(newItems[newItemPosition]) == true
            }
        })
        // The emptiness is captured before the swap, so the scroll to the top happens only when an
        // empty list gets filled.
        val isEmpty = items.isEmpty()
        items.clear()
        items.addAll(newItems)
        // Dispatching after the swap keeps getItemCount consistent with the new list while
        // RecyclerView applies the updates.
        diffResult.dispatchUpdatesTo(this)
        if (isEmpty && autoScrollToTop) {
            recyclerView.scrollToPosition(0)
        }
        // Reports an empty result so an empty state can be shown after a diff to no items.
        if (itemCount <= 0) {
            loadStateListener?.invoke(0, PagedResult.empty())
        }
    }

    /** 移除指定下标的数据 */
    open fun removeItem(position: Int) {
        // The key is read before removeAt, while the position still points at the removed row;
        // keys of the rows after it are not renumbered.
        val currentKey = this.getItemKey(position)
        selectedKeys.remove(currentKey)
        items.removeAt(position)
        notifyItemRemoved(position)
        if (itemCount <= 0) {
            loadStateListener?.invoke(0, PagedResult.empty())
        }
    }

    // --------------------------- 选中相关 ---------------------------

    /**
     *
     * Indicates whether the item at the specified position is selected. A selected item
     * means this item meet specific conditions.
     *
     * Examples of use is in the case selectable RecyclerView.
     */
    /** The first selected item, or null when nothing is selected. */
    fun findSelectedItem(): T? = items.indices.firstOrNull { isSelected(it) }?.let { items[it] }

    /**
     * Compares keys, so with the default key this asks whether the index itself was selected.
     */
    fun isSelected(position: Int): Boolean {
        return selectedKeys.contains(getItemKey(position))
    }

    /**
     * 取消选中，成功时刷新该条目
     */
    fun removeSelected(position: Int): Boolean {
        // Refreshes the row only when a key was actually removed; an unselected row gives false
        // and no notify.
        val removed = selectedKeys.remove(getItemKey(position))
        if (removed) {
            notifyItemChanged(position)
        }
        return removed
    }

    /**
     * 单选：取消之前选中的并高亮当前
     */
    fun selectSingle(position: Int): Boolean {
        // Returns false for an empty list or an already selected row, leaving the selection
        // unchanged.
        if (itemCount <= 0) {
            return false
        }
        if (this.isSelected(position)) {
            return false
        }
        var selected: Boolean
        if (selectedKeys.size > 0) {
            // Removes only the key at index 0; if several keys are selected, the others stay.
            val selectedKey = selectedKeys.removeAt(0)
            selected = false
            // The old row is searched from the new position toward 0 and then past it, and the
            // first match is repainted; selecting 7 after 3 checks 7,6,5,4,3.
            for (i in position downTo 0) {
                val itemKey = getItemKey(i)
                if (itemKey == selectedKey) {
                    selected = true
                    notifyItemChanged(i)
                    break
                }
            }
            if (!selected) {
                for (i in position + 1 until itemCount) {
                    val itemKey = getItemKey(i)
                    if (itemKey == selectedKey) {
                        notifyItemChanged(i)
                        break
                    }
                }
            }
            // Adds the new key and repaints its row; the method returns true even when the old
            // key's row was not found.
            addSelected(position)
            return true
        } else {
            // Nothing was selected, so the new key is simply added.
            selectedKeys.add(getItemKey(position))
            notifyItemChanged(position)
            return true
        }
    }

    /**
     * 切换选中 / 取消选中
     */
    fun toggleSelect(position: Int, payloads: Any? = null) {
        // Both branches pass the payloads along, so the holder can bind a partial selection
        // change.
        if (this.isSelected(position)) {
            selectedKeys.remove(getItemKey(position))
            notifyItemChanged(position, payloads)
        } else {
            addSelected(position, payloads = payloads)
        }
    }

    /**
     * 添加选中
     */
    fun addSelected(
        position: Int,
        notifyNow: Boolean = true,
        payloads: Any? = null
    ): Boolean {
        // ArraySet.add returns false for a key already present, so a duplicate gives no notify and
        // false.
        if (selectedKeys.add(getItemKey(position))) {
            if (notifyNow) {
                notifyItemChanged(position, payloads)
            }
            return true
        }
        return false
    }

    /**
     * 清空所有选中
     */
    fun clearSelected(notifyNow: Boolean = false) {
        // With notifyNow false, rows keep showing their old selection until something rebinds
        // them.
        if (notifyNow && selectedKeys.isNotEmpty()) {
            selectedKeys.clear()
            notifyDataSetChanged()
        } else {
            selectedKeys.clear()
        }
    }

    // --------------------------- 布局辅助 ---------------------------

    /** 获取当前可视范围对应的下标区间 */
    val visibleRange: IntRange
        /**
         * The JVM name keeps the getter from clashing with the getVisibleRange method.
         */
        @JvmName("visibleRangeValue") get() = getVisibleRange()

    val layoutInflater: LayoutInflater get() = inflater

    /**
     * Positions from the layout manager count rows across the whole ConcatAdapter, so the rows of
     * earlier adapters are subtracted; with a 2-row adapter ahead, visible rows 3..10 become 1..8.
     */
    fun getVisibleRange(): IntRange {
        val lm = recyclerView.layoutManager
        if (lm is LinearLayoutManager) {
            val adapters = concatAdapter?.adapters
            var offset = 0
            if (adapters != null) {
                // 累加排在本适配器之前的条目数
                for (i in 0 until adapters.size) {
                    if (adapters[i] == this) {
                        break
                    }
                    offset += adapters[i].itemCount
                }
            }
            // With nothing visible, both ends come back as -1 and are raised to 0.
            return (lm.findFirstVisibleItemPosition() - offset).coerceAtLeast(0)..(lm.findLastVisibleItemPosition() - offset)
                .coerceAtLeast(0)
        }
        // Without a LinearLayoutManager or a subclass of it, every row counts as visible; an empty
        // list gives 0..0.
        return 0..(itemCount - 1).coerceAtLeast(0)
    }

    // --------------------------- 分页加载相关 ---------------------------

    /** 初始化分页加载 */
    fun withLoadMore(
        lifecycle: Lifecycle,
        loadMoreThreshold: Int = 5,
        triggerInitialLoad: Boolean = true,
        showLoadingWhenEmpty: Boolean = true,
        autoAppendData: Boolean = true,
        showFooterEnd: Boolean = true,
        showLoadingItem: Boolean = true,
        statusView: LoadStatusView? = null,
        @LayoutRes statusLayout: Int = R.layout.item_loading_with_text,
        loadStatusListener: ((Int) -> Unit)? = null,
        loadStateListener: ((Int, PagedResult<T>) -> Unit)? = null,
        spanSize: Int = 1,
        loadMoreAction: (LoadRequest) -> Flow<PagedResult<T>>,
    ): ConcatAdapter {
        // Everything is stored first, because the collector and rebindLoadMoreFlow read these
        // fields later.
        this.lifecycle = lifecycle
        this.loadStatusView = statusView
        this.showLoadingWhenEmpty = showLoadingWhenEmpty
        this.autoAppendData = autoAppendData
        this.loadMoreThreshold = loadMoreThreshold
        this.loadMoreAction = loadMoreAction
        this.loadStateListener = loadStateListener
        this.loadStatusListener = loadStatusListener
        // A custom status view replaces the built-in loading row.
        val loadingAdapter = if (showLoadingItem && statusView == null) {
            LoadingAdapter(statusLayout)
        } else {
            null
        }
        val loadMoreFooter = if (showFooterEnd) {
            FooterEndAdapter()
        } else null
        // The footer starts hidden, and the next line shows it only for a list that is already
        // exhausted and non-empty.
        loadMoreFooter?.setItemVisible(false)
        // Called again for a view made again, on a list that already reached its end: no load
        // comes to hide the new loading row, so the rows end as that last load left them.
        loadingAdapter?.setLoading(!noMoreData)
        loadMoreFooter?.setItemVisible(noMoreData && itemCount > 0)
        // Calling this again drops the previous collector, and loading is cleared so the new
        // collector does not filter out its first request.
        loadMoreJob?.cancel()
        loading = false
        loadMoreJob = observerLoadMoreFlow(
            lifecycle = lifecycle,
            loadingAdapter = loadingAdapter,
            footerEndAdapter = loadMoreFooter,
            loadMoreAction = loadMoreAction,
        )
        // The new collector also receives the last replayed request before this one, which
        // flatMapLatest then replaces.
        if (triggerInitialLoad) {
            loadRequests.tryEmit(
                LoadRequest(
                    position = 0
                )
            )
        }

        // Order in the ConcatAdapter: this adapter's rows, then the loading row, the end footer
        // and the status view.
        val concatAdapter = ConcatAdapter(this)
        concatAdapter.apply {
            if (loadingAdapter != null) {
                addAdapter(loadingAdapter)
            }
            if (loadMoreFooter != null) {
                addAdapter(loadMoreFooter)
            }
            // 自定义的状态界面
            if (statusView != null) {
                // A retry from the error state reruns the last page through requestLoad.
                statusView.onErrorRetryClick = {
                    requestLoad()
                }
                // spanSize is passed to CustomViewAdapter as its widthMode.
                val viewAdapter = CustomViewAdapter(
                    widthMode = spanSize,
                    content = { statusView }
                )
                statusView.attachedAdapter = viewAdapter
                addAdapter(viewAdapter)
            }
        }
        this.concatAdapter = concatAdapter
        return concatAdapter
    }

    /**
     * withLoadMore under the names the list screens use: prefetch is the load-more threshold (off
     * when enableLoadMore is false) and onLoaded hears every load with the item count.
     */
    fun attachAndLoad(
        lifecycle: Lifecycle,
        prefetch: Int = 5,
        enableLoadMore: Boolean = true,
        showFooter: Boolean = true,
        showEmptyView: Boolean = true,
        showErrorView: Boolean = true,
        showLoadingItem: Boolean = true,
        autoAppendData: Boolean = true,
        onLoaded: ((Int, PagedResult<T>) -> Unit)? = null,
        loader: (LoadRequest) -> Flow<PagedResult<T>>,
    ): ConcatAdapter = withLoadMore(
        lifecycle = lifecycle,
        loadMoreThreshold = if (enableLoadMore) prefetch else -1,
        autoAppendData = autoAppendData,
        showFooterEnd = showFooter,
        showLoadingItem = showLoadingItem,
        loadStateListener = onLoaded,
        loadMoreAction = loader,
    )

    /** Whether the list may still load more pages (the last load did not reach the end). */
    fun hasMoreData(): Boolean = !noMoreData

    /** Loads the list again from its first page. */
    fun reload() = requestRefresh()

    /**
     * reset true clears noMoreData and reloads from the first page with reset set; false only asks
     * again and is dropped when the list is exhausted or a load is running.
     */
    fun refresh(reset: Boolean = true) = if (reset) requestRefresh() else requestLoad()

    /** Asks again for the page that failed. */
    fun retry() = requestLoad()

    /** 重新触发加载 */
    fun requestLoad(
        cancelLoadMore: Boolean = false
    ) {
        // Optionally clears the end flag and replaces the collector before emitting, so an
        // exhausted or busy list can load again.
        if (cancelLoadMore) {
            noMoreData = false
            loadMoreJob?.cancel()
            rebindLoadMoreFlow()
        }
        // 以时间戳作为 start，避免与上一次请求相同而被去重
        loadRequests.tryEmit(
            LoadRequest(
                position = System.currentTimeMillis().toInt()
            )
        )
    }

    /**
     * 请求刷新列表
     */
    fun requestRefresh() {
        // Clearing noMoreData and rebinding before the emit lets the reset request pass the filter
        // even while an old load was running.
        noMoreData = false
        loadMoreJob?.cancel()
        rebindLoadMoreFlow()
        loadRequests.tryEmit(
            LoadRequest(
                position = System.currentTimeMillis().toInt(),
                reset = true,
            )
        )
    }

    /** 重置状态，可选触发新的加载 */
    fun reset(triggerLoad: Boolean = false) {
        // Rows are cleared before the collector is rebound, so the showLoadingWhenEmpty rule
        // applies to the next load.
        noMoreData = false
        loadMoreJob?.cancel()
        clearItems()
        rebindLoadMoreFlow()
        if (triggerLoad) {
            loadRequests.tryEmit(
                LoadRequest(
                    position = System.currentTimeMillis().toInt(),
                    reset = triggerLoad,
                )
            )
        }
    }

    /**
     * Does nothing unless withLoadMore has run and the lifecycle is at least CREATED; in that case
     * the cancelled collector is not replaced.
     */
    private fun rebindLoadMoreFlow() {
        val lifecycle = lifecycle ?: return
        val action = loadMoreAction ?: return
        val state = lifecycle.currentState
        if (!state.isAtLeast(Lifecycle.State.CREATED)) return
        // The adapters are found again in the ConcatAdapter, since only withLoadMore holds them
        // locally.
        val loadingAdapter = concatAdapter?.adapters?.firstOrNull { it is LoadingAdapter } as? LoadingAdapter
        val footerAdapter = concatAdapter?.adapters?.firstOrNull { it is FooterEndAdapter } as? FooterEndAdapter
        // The cancelled collector's load no longer runs: left marked as loading until its
        // completion reaches the IO thread, it would make the new collector drop the request
        // that follows.
        loading = false
        loadMoreJob = observerLoadMoreFlow(
            lifecycle = lifecycle,
            loadingAdapter = loadingAdapter,
            footerEndAdapter = footerAdapter,
            loadMoreAction = action,
        )
    }

    /** 监听 LoadRequest 并调用用户加载 */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observerLoadMoreFlow(
        lifecycle: Lifecycle,
        loadingAdapter: LoadingAdapter?,
        footerEndAdapter: FooterEndAdapter?,
        loadMoreAction: (LoadRequest) -> Flow<PagedResult<T>>,
    ): Job {
        // The onEach step runs on Main, the load flows run on IO, and collect runs in the
        // lifecycle scope, so list changes happen on that scope's dispatcher.
        return lifecycle.coroutineScope.launch {
            loadRequests.distinctUntilChanged()
                .filter { !noMoreData && !loading }
                .onEach {
                    // Set before the load starts; with the filter above, it lets only one load run
                    // at a time.
                    loading = true
                    loadStatusListener?.invoke(itemCount)
                    // An empty list shows the loading row only when showLoadingWhenEmpty is set;
                    // otherwise the footer is shown instead.
                    val showLoading = showLoadingWhenEmpty || itemCount > 0
                    loadingAdapter?.setLoading(showLoading)
                    footerEndAdapter?.setItemVisible(!showLoading)
                    loadStateListener?.invoke(itemCount, PagedResult.loading())
                    loadStatusView?.showState(LoadStatus.LOADING)
                }
                .flowOn(Dispatchers.Main)
                .flatMapLatest { request ->
                    loadMoreAction.invoke(request)
                        .map { it.copy(reset = request.reset || it.reset) }
                        .onCompletion { cause ->
                            // loading is cleared when the inner flow ends or fails. A cancelled
                            // load leaves it to the load or collector that replaced it.
                            if (cause !is CancellationException) loading = false
                        }
                        .catch { error ->
                            Logger.e("Load", error, "catch $request")
                            // A failure becomes an ERROR result that keeps the request's reset
                            // flag, so collection continues and later requests still load.
                            emit(PagedResult(null, LoadStatus.ERROR, reset = request.reset))
                        }
                }
                .flowOn(Dispatchers.IO)
                .collect { result ->
                    loading = result.state == LoadStatus.LOADING
                    // An intermediate LOADING result keeps the row up and the loading flag set;
                    // any other state clears both.
                    loadingAdapter?.setLoading(
                        (showLoadingWhenEmpty || itemCount > 0) && result.state == LoadStatus.LOADING
                    )
                    // Taken from every result, so a later page that is not exhausted lets loading
                    // start again.
                    noMoreData = result.isExhausted
                    if (autoAppendData) {
                        result.items?.let { list ->
                            if (result.reset) {
                                replaceItems(list)
                            } else {
                                appendItems(list)
                            }
                        }
                    }
                    // Without autoAppendData the caller's own collector puts the rows in, before
                    // or after this result comes: the page's items it has not put in yet are
                    // counted here (a reset page is the whole list). A page asking for the next
                    // one (REQUEST_NEXT) puts none in: its items are the ones the caller hid.
                    val count = result.items
                        ?.takeUnless { autoAppendData || it.isNotEmpty() && items.containsAll(it) }
                        ?.let { if (result.state == LoadStatus.REQUEST_NEXT) emptyList() else it }
                        ?.let { if (result.reset) it.size else itemCount + it.size } ?: itemCount
                    // Shown only for a non-empty list that is exhausted or whose result state is
                    // NONE.
                    footerEndAdapter?.setItemVisible(
                        count > 0 && (noMoreData || result.state == LoadStatus.NONE)
                    )
                    loadStateListener?.invoke(count, result)
                    loadStatusView?.showState(result.state)
                    // A REQUEST_NEXT result that leaves the count at 0 asks for the next page at
                    // once; loading is already false here, so that request passes the filter.
                    if (count <= 0 && result.state == LoadStatus.REQUEST_NEXT) {
                        requestLoad()
                    }
                }
        }
    }

    /**
     * setContext takes precedence; otherwise the lazily captured RecyclerView context is used.
     */
    fun getAvailableContext(): Context = givenContext ?: _context

    val availableContext: Context
        /**
         * The JVM name keeps this getter from clashing with getAvailableContext.
         */
        @JvmName("availableContext") get() = getAvailableContext()

    /**
     * Must be called before the inflater or placeholderRequest is first used, since both cache the
     * context they start with.
     */
    fun setContext(context: Context) {
        this.givenContext = context
    }

    /** 获取指定位置 item 的唯一 key，必要时可重写自定义 */
    open fun getItemKey(position: Int): String = position.toString()

}
