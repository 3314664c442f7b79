/*
 * Shows a personality type screen with a collapsible header (type name and optional planet
 * images), a horizontal banner list, category filters and a two-column paged wall of profiles.
 * onViewCreated wires the views, starts loading through the view model, and collects its cards,
 * profileStates and filters flows to fill the header, banners, wall and filter bar. A filter
 * change sends the last selected filter's keys to the view model and reloads the wall from the
 * top, and each further page comes from loadProfile. A nested scroll behaviour, when present,
 * drives the header fades and translations as the content collapses.
 */
package pdb.app.personality

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.core.view.doOnPreDraw
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.rate.InAppRateSheet
import pdb.app.common.track.Track
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.personality.databinding.FragmentPersonalityBinding
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.wording.R as WordingR
import unnamed.AppEventBus
import unnamed.FooterItem
import unnamed.FragmentViewBindingDelegate
import unnamed.LoadStatus
import unnamed.ProfileWallItem
import com.bumptech.glide.Glide
import unnamed.OnlineUsersSource
import unnamed.ShareLinkBuilder as ShareLinks
import unnamed.colorOf
import unnamed.nestedScrollTopBarBehavior as contentBarScrollBehavior
import unnamed.visibilityHelper as createListStateHandler
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.isPlanetModeEnabled

class PersonalityFragment :
    BaseUserNoStateFragment<PersonalityViewModel>(R.layout.fragment_personality, PersonalityViewModel::class.java),
    View.OnClickListener {
    /**
     * Binds against the StateLayout's content view when the root is a StateLayout, and against the
     * root itself otherwise.
     */
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // Bind against the state layout's content view when it has one
            FragmentPersonalityBinding.bind(root.getContentView())
        } else {
            FragmentPersonalityBinding.bind(fragment.requireView())
        }
    }
    /**
     * The "id" argument is required, and the non-null assertion throws if it is absent. It keys
     * loading, paging, the share URL and the online users view.
     */
    private val typeId: String by lazy { requireArguments().getString("id")!! }
    private val name: String? by lazy { requireArguments().getString("name") }

    /**
     * Set from the "tag" argument at the end of onViewCreated and read only in onDestroy.
     */
    private var showRateSheet = false
    private var fromOnboarding = false

    private val bannerAdapter = PlanetBannerCardAdapter()
    private val profileWallAdapter = PersonalityProfileWallAdapter()

    /**
     * Back finishes the whole host activity instead of popping this fragment.
     */
    override fun onBackPressed() {
        activity?.finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            pdb.app.base.R.id.nav_back -> activity?.onBackPressed()
            pdb.app.base.R.id.appTopBarShare -> {
                val filterId = binding.categoryFilters.getCurrentSelectedFilters().let {
                    // The first selected filter gives the first id, and the last gives the second
                    // only when it is a different object. One selection gives (id, null), two give
                    // (first id, last id), and none give (null, null).
                    it.firstOrNull()?.id to (it.lastOrNull()?.takeIf { h -> h != it.firstOrNull() }?.id)
                }

                val shareUrl = ShareLinks.buildPersonalityUrl(typeId, filterId.first, filterId.second)
                ShareToSheet.show(parentFragmentManager, "", shareUrl, "Personality")
            }

            R.id.tvBubbling, R.id.ivBubblingArrow -> {
                // Uses the header text, so the bubble opens with the latest title from cards,
                // uppercased.
                PDBHybirdActivity.openBubble(requireContext(), binding.tvType.text.toString().uppercase())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The rate event is posted only when "tag" was true and the screen was not opened from
        // onboarding.
        if (!fromOnboarding && showRateSheet) {
            AppEventBus.track(InAppRateSheet.ShowInAppRateEvent("Personality"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabling the callback is what routes back presses to onBackPressed above.
        backPressCallback().isEnabled = true
        fromOnboarding = requireArguments().getBoolean("fromOnboarding", false)
        // The behaviour may be null, so every collapse effect below is guarded by a null check.
        val scrollBehavior = binding.scrollContent.contentBarScrollBehavior()
        scrollBehavior?.apply {
            snapEnabled = false
            collapsible = true
            linkedView = binding.rvBanner
        }

        binding.appTopBar.addRightIconButton(
            pdb.app.base.R.id.appTopBarShare,
            pdb.app.base.R.drawable.ic_share,
            colorOf(pdb.app.base.R.color.gray_02)
        )
        val titleText = binding.appTopBar.createTitle("", colorOf(pdb.app.base.R.color.gray_02))
        titleText.alpha = 0f
        binding.appTopBar.setBarBottomBgView(binding.ivStartBg)
        binding.appTopBar.setBarCoveredScrollView(binding.barContent)
        binding.appTopBar.setClickListener(this)
        // These sizes depend on the top bar's measured height, so they wait until just before the
        // first draw. The wall's height is the root height minus the top bar minus 58dp.
        binding.appTopBar.doOnPreDraw { topBar ->
            binding.planetBgView.topOffset = (topBar.measuredHeight + dpToPx(134, requireContext())).toFloat()
            binding.bgBarBlur.updateLayoutParams<ViewGroup.LayoutParams> {
                height = topBar.measuredHeight
            }
            binding.rvResults.updateLayoutParams<ViewGroup.LayoutParams> {
                height = binding.root.measuredHeight - binding.appTopBar.measuredHeight - dpToPxInt(58, context)
            }
        }

        binding.planetBgView.enablePlanetMode = isPlanetModeEnabled(requireContext())

        // 20dp is the header content's translation when the collapse value passed in reaches 1.
        val tapRatio = dpToPxInt(20, context)
        // 58dp is the scroll distance over which the header texts fade out.
        val toOverContent = dpToPx(58, context)

        if (scrollBehavior != null) {
            // Fade the header texts out and the bar title in while the content collapses
            scrollBehavior.bindLifecycle(lifecycle) {
                binding.ivNextPlanetOne.alpha = (1 - it).coerceAtMost(1f)
                binding.ivNextPlanetTwo.alpha = (1 - it).coerceAtMost(1f)

                // The 58dp is turned into a share of the collapse range. With a range of 232px and
                // 58px, ratio is 0.25, so at 0.1 the alpha is 0.15 / 0.25 = 0.6, and from 0.25 on
                // it stays 0. The bar title fades in as the complement.
                val ratio = toOverContent / abs(scrollBehavior.collapseRange)
                val alpha = (ratio - it).coerceAtLeast(0f) / ratio
                binding.tvType.alpha = alpha
                binding.tvPlanet.alpha = alpha
                binding.tvWelcomeHome.alpha = alpha
                binding.ivBubblingArrow.alpha = alpha
                binding.tvBubbling.alpha = alpha
                binding.barContent.translationY = tapRatio * it
                // Raises the planet background above its siblings as soon as any collapse has
                // happened.
                binding.planetBgView.translationZ = if (it > 0f) 100f else 0f
                titleText.alpha = 1f - alpha
            }
        }

        // Shows the "name" argument until cards delivers the real title.
        binding.tvType.text = name
        binding.tvBubbling.text = getString(WordingR.string.bubbling_personality_entrance, name)
        titleText.text = name

        Track.logPlanetView()

        // Once the bar content is laid out, the scroll content is measured again against it.
        binding.barContent.doOnLayout {
            binding.scrollContent.requestLayout()
        }

        binding.rvBanner.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvBanner.adapter = bannerAdapter

        binding.rvResults.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Footer items and the last position of whatever adapter is attached take both
                    // columns. After the paged adapter replaces this one, that last position is
                    // the appended status view.
                    return if (profileWallAdapter.getItemOrNull(position) is FooterItem ||
                        position == (binding.rvResults.adapter?.itemCount ?: -1) - 1
                    ) {
                        2
                    } else {
                        1
                    }
                }
            }
        }

        binding.rvResults.adapter = profileWallAdapter

        binding.tvBubbling.setOnClickListener(this)
        binding.ivBubblingArrow.setOnClickListener(this)

        viewModel.attachAds(requireContext(), lifecycle)
        viewModel.startLoad(typeId)
        // This retry reloads the whole page, while the list state retry below reloads only the
        // wall.
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.startLoad(typeId)
        }
        binding.onlineUsersView.bind(OnlineUsersSource.Personality, typeId, viewLifecycleOwner.lifecycle)
        binding.stateLayout.trackViews(binding.barContent, binding.scrollContent, binding.ivStartBg)

        binding.categoryFilters.onFilterChanged = {
            it.lastOrNull().let {
                binding.rvResults.scrollToPosition(0)
                viewModel.setFilterKeys(it?.source, it?.id)
                profileWallAdapter.requestLoad(true)
            }
        }

        binding.listStateLayout.setOnErrorRetryClick {
            profileWallAdapter.requestLoad(true)
        }

        // This status view sits after the wall's items. Its retry calls requestLoad without reset,
        // so paging continues rather than restarting.
        val errorView = LoadStatusView(requireContext(), null, 0, 100).apply {
            onErrorRetryClick = {
                profileWallAdapter.requestLoad()
            }
        }
        val listStateHandler = binding.listStateLayout.createListStateHandler<ProfileWallItem> { b ->
            if (b.reset) {
                binding.rvResults.scrollToPosition(0)
            }

            // Page status is shown at the list's end only when items already exist. With an empty
            // wall it is set to NONE.
            if (profileWallAdapter.itemCount > 0) {
                errorView.showState(b.state)
            } else {
                errorView.showState(LoadStatus.NONE)
            }
        }
        // Loading starts 7 items before the end. Because autoAppendData is off, items reach the
        // wall only through the profileStates collector.
        val pagedAdapter = profileWallAdapter.withLoadMore(
            lifecycle = lifecycle,
            loadMoreThreshold = 7,
            autoAppendData = false,
            showFooterEnd = false,
            loadStateListener = listStateHandler,
            loadMoreAction = {
                viewModel.loadProfile(typeId)
            }
        )
        pagedAdapter.addAdapter(
            CustomViewAdapter(
                content = {
                    errorView
                }
            )
        )
        binding.rvResults.adapter = pagedAdapter

        launch {
            viewModel.profileStates.onEach {
                // Emissions that arrive after the lifecycle is destroyed are ignored.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                // A state with null data leaves the current items untouched.
                profileWallAdapter.setItems(it.data ?: return@onEach)
            }.collect()
        }

        launch {
            viewModel.cards.onEach {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                // The page state is applied before the data check, so loading and error states
                // still show when data is null.
                binding.stateLayout.setCurrentState(it.state)
                val target = it.data ?: return@onEach
                val personality = target.personality ?: return@onEach
                binding.tvType.text = personality.title
                binding.tvBubbling.text = getString(WordingR.string.bubbling_personality_entrance, personality.title)
                titleText.text = if (personality.showPlanet) {
                    getString(WordingR.string.personality_title_with_planet, personality.title)
                } else {
                    personality.title
                }
                // tvPlanet keeps its space when hidden, while the two planet images are removed
                // from layout.
                binding.tvPlanet.isInvisible = !personality.showPlanet
                binding.ivNextPlanetOne.isVisible = personality.showPlanet
                binding.ivNextPlanetTwo.isVisible = personality.showPlanet

                // The banner list is hidden when the list is empty.
                binding.rvBanner.isVisible = personality.banners.isEmpty().not()
                bannerAdapter.setItems(personality.banners)

                // Planet images load only when the planet is shown. A missing image passes a null
                // URL to Glide.
                if (personality.showPlanet) {
                    Glide.with(this@PersonalityFragment).load(personality.leftImage?.picURL).into(binding.ivNextPlanetOne)
                    Glide.with(this@PersonalityFragment).load(personality.rightImage?.picURL).into(binding.ivNextPlanetTwo)
                }

                // After the banners are measured, their height becomes the behaviour's extra
                // offset, and the scroll content is laid out again.
                binding.rvBanner.doOnPreDraw {
                    scrollBehavior?.extraOffset = binding.rvBanner.measuredHeight
                    binding.scrollContent.requestLayout()
                }
            }.collect()
        }

        // The "pid" and "cid" arguments are handed to the filter bar together with the default
        // index when filters arrive.
        val fromPid = requireArguments().getString("pid")
        val fromCid = requireArguments().getString("cid")
        launch {
            viewModel.filters.onEach {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach
                it.data?.let {
                    binding.categoryFilters.setFilters(
                        it.filters.orEmpty(),
                        fromPid,
                        fromCid,
                        it.defaultIndex
                    )
                }
            }.collect()
        }

        // Read last, after all views are wired, for use in onDestroy.
        showRateSheet = requireArguments().getBoolean("tag")
    }
}
