/*
 * Shows a bottom-sheet picker for the sub-options of one Option, laid out in a two-column grid
 * with a search box that filters them by name. The companion show() puts the option, title and cap
 * into arguments, and onViewCreated reads them back, fills the adapter and marks the options
 * already picked. onItemClick keeps selectedOptions in step with the adapter's selection. Typed
 * text passes through a shared flow; FilteringFlow and FilteringCollector turn each text into a
 * filtered list, and AdapterUpdater pushes that list into the adapter. When the sheet goes away,
 * resultCallback gets selectedOptions only if a tap changed the selection.
 */
package pdb.app.base.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.databinding.FragmentSheetColOptionSelectBinding
import pdb.app.base.wigets.OptionPickerListView
import unnamed.DensityUtils
import unnamed.LogTag
import unnamed.OnItemClickListener
import unnamed.StatusBarUtils
import unnamed.getColorCompat
import unnamed.setRadius
import unnamed.setRippledBackground
import unnamed.withArgs

/**
 * The selection lives in two places, selectedOptions and the adapter's own selected set, and both
 * must be updated together: rows draw from the adapter, while the callback reports the list.
 */
class ColOptionSelectSheet : BaseBottomSheetDialogFragment(false, true), OnItemClickListener, View.OnClickListener {
    /**
     * result: selectedOptions
     */
    var resultCallback: ((selected: List<OptionPickerListView.Option>?) -> Unit)? = null
    private var binding: FragmentSheetColOptionSelectBinding? = null

    private val adapter: OptionAdapter by lazy {
        OptionAdapter()
    }
    /**
     * Read once from the arguments set by show(), which defaults it to 1. Any value of 1 or less,
     * including 0, means single-choice mode.
     */
    private val maxSelected: Int by lazy {
        requireArguments().getInt("maxSelected")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSheetColOptionSelectBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Stays null until something is picked, and a cleared single choice sets it back to null, so
     * the callback may receive null rather than an empty list.
     */
    private var selectedOptions: ArrayList<OptionPickerListView.Option>? = null
    /**
     * Only taps set this. The preselection done in onViewCreated leaves it false, so closing
     * without touching anything fires no callback.
     */
    private var selectionChanged = false

    /**
     * This method, onDismiss and notifyResult each report the result only when selectionChanged is
     * set, and each then sets resultCallback to null.
     */
    override fun onDestroyView() {
        if (selectionChanged) {
            resultCallback?.invoke(selectedOptions)
        }
        super.onDestroyView()
        resultCallback = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (selectionChanged) {
            resultCallback?.invoke(selectedOptions)
        }
        resultCallback = null
    }

    override fun applyBottomPadding(padding: Int) {
        // no padding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        binding.rvOptions.adapter = adapter
        binding.rvOptions.layoutManager = GridLayoutManager(requireContext(), 2)

        // The option argument is required; without it the sheet fails here with
        // IllegalArgumentException.
        val option = requireArguments().getParcelable<OptionPickerListView.Option>("option")
            ?: throw IllegalArgumentException("Required value was null.")
        // A null title argument, which is the default in show(), falls back to the option's own
        // name.
        binding.tvTitle.text = requireArguments().getCharSequence("title") ?: option.name()
        adapter.itemViewProvider = this

        // A missing sub-option list becomes an empty list and gives an empty grid.
        val flow = option.subOptions().orEmpty()

        // initial items
        adapter.replaceItems(flow)

        // initial selection
        option.pickedOption()?.forEach { selected ->
            option.subOptions()?.let { subOptions ->
                val index = subOptions.indexOfFirst {
                    // Picked options are matched to sub-options by id, not by object identity. The
                    // adapter was just filled from the same subOptions list, so the index found
                    // here is also the adapter position.
                    it.id() == selected.id()
                }
                adapter.addSelected(index)

                if (null == selectedOptions) {
                    selectedOptions = ArrayList()
                }
                // selectedOptions takes the adapter's instance of the option, not the picked
                // instance passed in.
                selectedOptions?.add(adapter.getItem(index))
            }
        }

        binding.root.setRippledBackground(DensityUtils.dpToPx(16, requireContext()))
        // searching
        binding.etSearch.setRadius(18)
        // With replay 1 and DROP_OLDEST, tryEmit never fails: if the collector is still busy,
        // older queued text is dropped and only the newest search string is kept.
        val searchFlow = MutableSharedFlow<CharSequence?>(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        binding.etSearch.addTextChangedListener {
            searchFlow.tryEmit(it)
        }
        // Tied to the view lifecycle, so collecting this never-ending shared flow stops when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // catch sits after the filtering, so an exception from name() or subOptions() is
            // logged instead of thrown. Collection then ends, and later typing no longer changes
            // the list.
            FilteringFlow(searchFlow, option).catch {
                LogTag.i("ColOptionSelectSheet", it)
            }.collect(AdapterUpdater(this@ColOptionSelectSheet))
        }

        // 监听键盘高度变化
        (requireActivity() as BaseActivity).keyboardHeight.observe(viewLifecycleOwner) {
            // While the keyboard is up, the sheet is held fully expanded just below the status bar
            // and cannot be dragged. When the keyboard goes down, the sheet returns to half
            // expanded and can be dragged again.
            if (it > 0) {
                bottomSheetBehavior?.isDraggable = false
                bottomSheetBehavior?.expandedOffset = StatusBarUtils.height
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior?.isDraggable = true
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
    }

    /**
     * A cold flow: each collect subscribes to source and maps every text it emits to a filtered
     * option list.
     */
    private class FilteringFlow(
        private val source: Flow<CharSequence?>,
        private val option: OptionPickerListView.Option,
    ) : Flow<List<OptionPickerListView.Option>?> {
        override suspend fun collect(collector: FlowCollector<List<OptionPickerListView.Option>?>) {
            source.collect(FilteringCollector(collector, option))
        }
    }

    private class FilteringCollector(
        private val downstream: FlowCollector<List<OptionPickerListView.Option>?>,
        private val option: OptionPickerListView.Option,
    ) : FlowCollector<CharSequence?> {
        // filtering
        override suspend fun emit(value: CharSequence?) {
            // Empty or null text gives the full list again. Any other text keeps options whose
            // name() contains it, ignoring case, so "ap" keeps "Apple" and "Grape". A null
            // sub-option list stays null in both cases.
            val filtered = when {
                value.isNullOrEmpty() -> {
                    option.subOptions()
                }

                else -> {
                    option.subOptions()?.filter {
                        it.name().contains(value, ignoreCase = true)
                    }
                }
            }

            downstream.emit(filtered)
        }
    }

    private class AdapterUpdater(private val sheet: ColOptionSelectSheet) : FlowCollector<List<OptionPickerListView.Option>?> {
        override suspend fun emit(value: List<OptionPickerListView.Option>?) {
            // A null list, meaning there are no sub-options, is shown as an empty grid.
            sheet.adapter.replaceItems(value.orEmpty())
        }

    }

    override fun notifyResult() {
        if (selectionChanged) {
            resultCallback?.invoke(selectedOptions)
        }
        resultCallback = null
    }

    override fun onClick(view: View?) {
        // void
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        val isSingle = maxSelected <= 1
        if (isSingle) {
            // When selectSingle succeeds, this item becomes the only pick. Otherwise
            // removeSelected is tried, and if it succeeds the pick is cleared to null.
            // selectionChanged is set only when one of the two calls succeeds.
            if (adapter.selectSingle(position)) {
                // 单选成功
                selectionChanged = true
                if (null == selectedOptions) {
                    selectedOptions = ArrayList()
                }
                selectedOptions?.clear()
                selectedOptions?.add(this.adapter.getItem(position))
            } else if (adapter.removeSelected(position)) {
                // 取消选择
                selectedOptions = null
                selectionChanged = true
            }
        } else {
            // 多选
            val item = this.adapter.getItem(position)
            selectionChanged = true
            // The adapter's selected state decides whether a tap adds or removes the option, and
            // selectedOptions is updated to match.
            val isSelected = adapter.isSelected(position)
            if (isSelected) {
                adapter.removeSelected(position)
                // removeIf matches by id, so the entry is removed even when it is a different
                // instance of the same option.
                selectedOptions?.removeIf { it.id() == item.id() }
            } else {
                adapter.addSelected(position)
                if (null == selectedOptions) {
                    selectedOptions = ArrayList()
                }
                selectedOptions?.add(item)
                // When adding goes past maxSelected (for example a fourth pick with maxSelected
                // 3), the option returned by removeFirstOrNull is unchecked in the adapter.
                if ((selectedOptions?.size ?: 0) > maxSelected) {
                    selectedOptions?.let {
                        // Picks are appended in tap order, so removeFirstOrNull drops the oldest.
                        // With maxSelected 2 and picks A, B, then C, the list becomes [B, C] and
                        // A's row is unchecked.
                        val removed = it.removeFirstOrNull() ?: return@let
                        // The dropped option is looked up by id in the current items, which may be
                        // a filtered list. If it has been filtered out, index is -1 and no row is
                        // unchecked.
                        val index = adapter.itemsSnapshot.indexOfFirst {
                            (it as? OptionPickerListView.Option)?.id() == removed.id()
                        }
                        adapter.takeIf { index >= 0 }?.removeSelected(index)
                    }
                }
            }
        }

        // In single-choice mode a tap closes the sheet; in multi-select mode it stays open.
        if (isSingle) {
            // Dismissing leads to onDismiss, which delivers the result.
            dismiss()
        }
    }

    companion object {
        /**
         * The callback is handed straight to the new instance. Title, option and cap go through
         * arguments, and onViewCreated and maxSelected read them back under the same keys.
         */
        fun show(
            parentFragmentManager: FragmentManager,
            option: OptionPickerListView.Option,
            title: CharSequence? = null,
            maxSelected: Int = 1,
            resultCallback: ((selected: List<OptionPickerListView.Option>?) -> Unit)? = null,
        ) {
            val sheet = ColOptionSelectSheet().apply {
                this.resultCallback = resultCallback
            }
            sheet.withArgs {
                putCharSequence("title", title)
                putParcelable("option", option)
                putInt("maxSelected", maxSelected)
            }
            sheet.show(parentFragmentManager, "ColOptionSelectSheet")
        }
    }

    /**
     * Builds each row as an OptionView created in code rather than inflated from a row layout.
     */
    class OptionAdapter : BaseAdapter<OptionPickerListView.Option>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BaseViewHolder<OptionPickerListView.Option> {
            val optionView = OptionView(parent.context)
            return OptionViewHolder(optionView, this)
        }

        /**
         * Each row's key is its option's id.
         */
        override fun getItemKey(position: Int): String {
            return getItem(position).id()
        }
    }

    /**
     * Row view that inflates view_vote_option into itself and draws a check icon beside the text
     * when checked.
     */
    class OptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1,
    ) : FrameLayout(context, attrs, defStyleAttr) {

        /**
         * Gap between the check icon's right edge and the text's left edge.
         */
        private val iconMargin = DensityUtils.dpToPxInt(4, context)
        private var checkedIcon: Drawable? = null

        private var checked: Boolean = false

        val textView: AppCompatTextView

        init {
            textView = LayoutInflater.from(context).inflate(R.layout.view_vote_option, this, true)
                .findViewById<View>(R.id.tvOption) as AppCompatTextView
            val paddingV = DensityUtils.dpToPxInt(10, context)
            textView.setTextSize(16f)
            setPadding(paddingLeft, paddingV, paddingRight, paddingV)
            setRadius(4)
        }

        /**
         * Drawing after super puts the icon over the children. For example, a textView.left of 60
         * px, a 24 px icon and an 8 px margin place the icon from x 28 to 52, centred on the
         * view's height.
         */
        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)

            // check icon to the left of the text, vertically centered
            if (checked) {
                checkedIcon?.let {
                    val left = textView.left - it.intrinsicWidth - iconMargin
                    val top = (height - it.intrinsicHeight) / 2
                    it.bounds.set(left, top, left + it.intrinsicWidth, top + it.intrinsicHeight)
                    it.draw(canvas)
                }
            }
        }

        /**
         * Redraws only when the state actually changes. The icon drawable is loaded on the first
         * change and reused after that.
         */
        fun setChecked(checked: Boolean) {
            val changed = this.checked != checked
            this.checked = checked
            if (changed) {
                checkedIcon = checkedIcon ?: AppCompatResources.getDrawable(
                    context, R.drawable.ic_chekced
                )
                invalidate()
            }
        }
    }

    class OptionViewHolder(view: OptionView, adapter: OptionAdapter) :
        BaseViewHolder<OptionPickerListView.Option>(view, adapter) {
        private val optionView: OptionView = view
        private val optionAdapter: OptionAdapter = adapter

        init {
            // Passes the row view to BaseViewHolder's bindClickListener.
            bindClickListener(view)
            val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The end margin copies the start margin, giving each grid cell 6 dp on both sides and
            // 8 dp below.
            layoutParams.setMarginStart(DensityUtils.dpToPxInt(6, context))
            layoutParams.marginEnd = layoutParams.marginStart
            layoutParams.bottomMargin = DensityUtils.dpToPxInt(8, context)
            optionView.layoutParams = layoutParams
        }

        /**
         * The checked state, background and text colour are read from the adapter's selection at
         * this position on every bind, so a recycled row never keeps the look of a previous
         * option.
         */
        override fun bind(data: OptionPickerListView.Option, position: Int) {
            optionView.textView.text = data.name()

            // 设置选中状态
            if (optionAdapter.isSelected(position)) {
                optionView.setChecked(true)
                optionView.setBackgroundResource(R.color.pbdgreen_04)
                optionView.textView.setTextColor(context.getColorCompat(R.color.solid_white_98))
            } else {
                optionView.setChecked(false)
                optionView.setBackgroundResource(R.color.bg_03)
                optionView.textView.setTextColor(context.getColorCompat(R.color.gray_03))
            }
        }
    }
}
