/*
 * Shows a full-screen bottom sheet with a pager of feature "wing" cards, a horizontal list of
 * plans, and a continue button that starts the purchase of the selected plan. onViewCreated sets
 * up the views, picks the starting card from the arguments, creates a BillingManager and has the
 * view model observe it. The view model's state flow then drives the state layout and the plan
 * list, and selects a default plan on first load. One coroutine advances the cards every 3 seconds
 * until the pager is touched. Continue logs an event tagged with the visible card, then hands the
 * plan to the BillingManager.
 */
package pdb.app.billing

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.billing.databinding.FragmentBillingSubscriberBinding
import pdb.app.billing.databinding.ItemBillingPlansBinding
import pdb.app.common.track.Track
import pdb.app.wording.R as WordingR
import unnamed.BillingManager
import unnamed.BillingProduct
import unnamed.OnItemClickListener
import unnamed.applySystemWindowInsetsBottom
import unnamed.createViewModel
import unnamed.defaultWings
import unnamed.doCollect
import unnamed.doOnDestroy
import unnamed.dp
import unnamed.dpToPx
import unnamed.enableEdgeToEdge
import unnamed.findViewByPosition
import unnamed.getColorCompat
import unnamed.launch
import unnamed.lazyUnSafe
import unnamed.roundCorners

class BillingSubscriberFragment : BaseBottomSheetDialogFragment(fullScreen = true),
    View.OnClickListener, OnItemClickListener {
    /**
     * Set in onCreateView; onViewCreated asserts it non-null, while later callbacks reach it
     * through safe calls.
     */
    private var binding: FragmentBillingSubscriberBinding? = null
    /**
     * Lazy, so the view model is only created the first time `viewModel` is read.
     */
    private val viewModelLazy = lazyUnSafe {
        createViewModel(BillingSubscriberViewModel::class.java, this)
    }
    /**
     * Created in onViewCreated; the retry handler and the continue click both use this instance.
     */
    private var billingManager: BillingManager? = null

    /**
     * The full screen height in pixels; onViewCreated also applies it as the root view's height so
     * the sheet fills the screen.
     */
    override val peekHeight: Int get() = resources.displayMetrics.heightPixels

    /**
     * The auto-advance coroutine; cleared to null once a touch cancels it, so later touches skip
     * the cancel.
     */
    private var collectJob: Job? = null

    private val plansAdapter = PlansAdapter()

    val viewModel by viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentBillingSubscriberBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = view.layoutParams
        params.height = peekHeight
        view.layoutParams = params
        val binding = binding!!
        val root = binding.root
        // Pads the root's bottom by the system bar inset, using a 16dp value converted to pixels.
        root.applySystemWindowInsetsBottom(16.dpToPx(context))
        binding.run {
            continueText.textView.setFontWeight(700)
            continueText.setOnClickListener(this@BillingSubscriberFragment)
            stateLayout.trackViews(continueText, freeDaysText, tvRecurringHint, bottomHintText, rvPlans);
            wingsPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // 设置套餐列表
            rvPlans.itemAnimator = null
            rvPlans.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false,
            )
            rvPlans.adapter = plansAdapter
            plansAdapter.setOnItemClickListener(this@BillingSubscriberFragment)
            // The WingType passed by show(); may be null.
            val tag = requireArguments().getParcelable<WingType>("tag")
            val items = defaultWings()
            val adapter = WingsAdapter()
            adapter.setItems(items)
            // The indicator gets the same page count as the adapter so its dots match the pages.
            wingsIndicator.pagerCount = adapter.itemCount
            wingsPager.adapter = adapter
            wingsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    wingsIndicator.currentPager = position
                }
            })
            // 触摸 wings 时停止自动轮播
            (wingsPager.findViewByPosition(0) as? RecyclerView)?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                // Runs on touches inside the pager; it stops auto-advance and returns false so the
                // pager still scrolls. If the found view is not a RecyclerView, no listener is
                // added and only the loop's own end stops it.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    val collectJob = collectJob
                    if (collectJob != null) {
                        collectJob.cancel()
                    }
                    this@BillingSubscriberFragment.collectJob = null
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

                }
            })
            // 适配跑马灯 动画时间始终为 18000
            imgStars.doOnPreDraw {
                // Scrolls the image from 0 to minus (image width − screen width), e.g. 2000px on a
                // 1080px screen moves 920px left, then restarts. doOnPreDraw ensures measuredWidth
                // is known.
                val animator = ObjectAnimator.ofFloat(
                    imgStars, View.TRANSLATION_X,
                    0f, -(imgStars.measuredWidth - resources.displayMetrics.widthPixels).toFloat()
                )
                animator.interpolator = LinearInterpolator()
                animator.duration = 18000L
                animator.repeatCount = ValueAnimator.INFINITE
                animator.repeatMode = ValueAnimator.RESTART
                animator.start()
                // The animator repeats forever, so it is cancelled when the lifecycle is
                // destroyed.
                lifecycle.doOnDestroy {
                    animator.cancel()
                }
            }
            // 从打开的 Id
            val id = requireArguments().getInt("index", -1).takeIf { it >= 0 }
            // Maps the "index" argument to a wing instance and finds it in the default list by
            // equality. show() sets only "tag", so a dialog opened through it falls back to the
            // tag.
            val startIndex = if (id != null) {
                val wingType = mapOf(
                    0 to ChatWing(),
                    1 to PDBPageWing(),
                    2 to GIFWing(),
                    3 to BoostWing(),
                    4 to NoADWing(),
                    5 to Wing(),
                    6 to GoIncognito(),
                    7 to HighlightAccess(),
                )[id]
                // Ids outside 0..7 give no wing and therefore no start index.
                if (wingType != null) items.indexOf(wingType) else null
            } else null
            // The "index" argument wins; otherwise the tag's position is used, which is -1 when it
            // is null or not in the list.
            val index = startIndex ?: items.indexOf(tag)
            // A -1 or out-of-range index leaves the pager on page 0.
            if (index >= 0 && index < adapter.itemCount) {
                wingsPager.setCurrentItem(index, false)
                // Reached without a tag only when the start page came from the "index" argument.
                if (tag == null) {
                    Track.logWingsShowFromPdbPageUsers()
                }
            }
            // Bound to the view lifecycle owner.
            val billingManager = BillingManager(autoStartSocket = true)
            billingManager.init(
                requireContext(),
                viewLifecycleOwner
            )
            this@BillingSubscriberFragment.billingManager = billingManager
            val viewModel = viewModel
            viewModel.observeBilling(billingManager)
            // Retry re-observes the same manager rather than creating a new one.
            stateLayout.setOnErrorRetryClick {
                viewModel.observeBilling(this@BillingSubscriberFragment.billingManager!!)
            }
        }
        // 设置 购买状态
        launch {
            // Each emission updates the state layout; non-null data replaces the whole plan list.
            val flow = viewModel.state
            flow.doCollect(lifecycle) {
                binding.stateLayout.setState(it.state)
                val successBy = it.data
                if (successBy != null) {
                    plansAdapter.setItems(successBy)
                    // Picks a default only when nothing is selected: 3 plans give index 1, a
                    // single plan gives index 0.
                    if (getSelectedPlan() == null && successBy.isNotEmpty()) {
                        selectPlan(1.coerceAtMost(plansAdapter.itemCount - 1))
                    }
                }
            }
        }
        // 每 3 秒自动切换到下一张 wing
        collectJob = launch {
            while (isActive) {
                delay(3000L)
                // Wraps around: with 8 pages and page 7 showing, next becomes 8, which resets it
                // to 0.
                var next = binding.wingsPager.currentItem + 1
                if (next >= binding.wingsPager.adapter!!.itemCount) {
                    next = 0
                }
                binding.wingsPager.setCurrentItem(next)
            }
        }
        dialog?.window?.run {
            enableEdgeToEdge()
            // 设置 底 navigationBarColor
            runCatching {
                // Wrapped in runCatching, so a failure to set the navigation bar color is ignored.
                navigationBarColor = Color.parseColor("#07080D")
            }
        }
    }

    /**
     * The top inset goes on topSpace rather than the root, so the background still draws behind
     * the status bar.
     */
    override fun applyTopPadding(view: View, topPadding: Int) {
        binding?.let {
            it.topSpace.updatePadding(
                top = topPadding
            )
        }
    }

    /**
     * Only plan-list clicks are handled; selecting also refreshes the free-trial text.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is PlansAdapter) {
            selectPlan(position)
        }
    }

    fun getSelectedPlan(): BillingProduct? = plansAdapter.selectedItem

    /**
     * Only the view with id tvContinue starts a purchase.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvContinue -> {
                val plan = getSelectedPlan()
                // Nothing happens until a plan is selected.
                if (plan == null) return
                launch {
                    // Maps the visible card to an analytics source; card types not listed fall
                    // back to the generic wings source.
                    val currentPage = binding?.wingsPager?.currentItem ?: 0
                    val wing = binding?.wingsPager?.adapter?.let {
                        if (it is WingsAdapter) {
                            it.getItem(currentPage)
                        } else {
                            null
                        }
                    }
                    val source = when (wing) {
                        is ChatWing -> Track.WindCard.chat
                        is GIFWing -> Track.WindCard.gif
                        is PDBPageWing -> Track.WindCard.pdb_page
                        is BoostWing -> Track.WindCard.server
                        is NoADWing -> Track.WindCard.ad
                        else -> Track.WindCard.wings
                    }
                    Track.logWingsContinue(source, plan.months)
                    // The loading state is cleared in invokeOnCompletion, which runs whether the
                    // coroutine finishes, fails or is cancelled.
                    binding?.continueText?.setLoading(true)
                    billingManager?.startProductBillingFlow(plan)
                }.invokeOnCompletion {
                    binding?.continueText?.setLoading(false)
                }
            }
        }
    }

    /**
     * Marks a single plan as selected and rebuilds the trial text with only the day count colored.
     */
    private fun selectPlan(index: Int) {
        plansAdapter.selectSingle(index)
        // A null trial length counts as 0 days, which hides the text.
        val trialDays = plansAdapter.getItem(index).freeTrialDays ?: 0
        binding?.let {
            it.freeDaysText.text = SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
                append(getString(WordingR.string.billing_plan_free_trial_days_start))
                val color = getColorCompat(R.color.billingPrimary)
                val span = ForegroundColorSpan(color)
                // Records the length before the day count is appended, so the span covers only
                // that segment.
                var start = length
                append(getString(WordingR.string.billing_plan_free_trial_days, trialDays))
                setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                append(getString(WordingR.string.billing_plan_free_trial_days_end))
            })
            // Hidden when the plan has no free trial.
            it.freeDaysText.isGone = trialDays <= 0
        }
    }

    class PlansAdapter : BaseAdapter<BillingProduct>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BillingProduct> {
            val binding = ItemBillingPlansBinding.inflate(inflater, parent, false)
            return ViewHolder(binding, this)
        }

        class ViewHolder(
            private val binding: ItemBillingPlansBinding,
            private val adapter: PlansAdapter
        ) : BaseViewHolder<BillingProduct>(binding.root, adapter) {

            init {
                // Three plans share the screen width less 64dp, e.g. 1080px with 64dp = 168px
                // gives 912 / 3 = 304px each.
                val itemWidth =
                    context.resources.displayMetrics.widthPixels - 64.dp(context)
                binding.planView.updateLayoutParams {
                    width = itemWidth / 3
                }
                binding.tvOff.roundCorners(8)
                // Root clicks go through the base holder to the adapter's item click listener.
                bindClickListener(binding.root)
            }

            /**
             * Selection decides whether the discount badge shows; unselected items always hide it.
             */
            override fun bindWithPayloads(data: BillingProduct, position: Int, payloads: List<Any>) {
                binding.planView.showProduct(data)
                val isResult = adapter.isSelected(position)
                if (isResult) {
                    // 选中状态
                    binding.planView.planSelected = true
                    binding.tvOff.text = buildString {
                        append(context.getString(WordingR.string.billing_plan_off, data.offPercent))
                    }
                    // Even a selected plan hides the badge when it has no discount.
                    binding.tvOff.isGone = data.offPercent <= 0
                } else {
                    binding.planView.planSelected = false
                    binding.tvOff.isGone = true
                }
            }
        }
    }

    companion object {
        /**
         * Passes only "tag", so the start page comes from the tag; a null tag leaves the pager on
         * page 0.
         */
        fun show(fm: FragmentManager, tag: WingType?) {
            val dialog = BillingSubscriberFragment()
            dialog.arguments = Bundle().apply {
                putParcelable("tag", tag)
            }
            dialog.show(fm, "BillingSubscriberFragment")
        }
    }
}
