/*
 * Shows one AI friend's profile page with its cover, name, bio, stats, tags, creator, linked
 * profile and a paged list of its posts, and lets the user follow, talk, adopt, edit, report or
 * open the bio. onViewCreated wires click handling, styles the views, attaches the paged feed
 * adapter and then collects the view model's state, so each state field is bound to its views as
 * it changes. The friend id comes from the fragment arguments and feeds every load, refresh and
 * adopt call. The header fade depends on view sizes, so its setup waits for a pre-draw pass, and
 * an app-wide deletion event closes the screen.
 */
package pdb.app.profilebase.ai.detail

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.inSpans
import androidx.core.view.doOnPreDraw
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import kotlinx.coroutines.flow.collectLatest

import pdb.app.base.R
import pdb.app.base.router.Mention
import pdb.app.base.router.Router
import pdb.app.base.ui.BottomAction
import app.base.ui.popup.MenuPopup
import pdb.app.base.ui.spans.SizeColorSpan
import pdb.app.base.wigets.EmptyView
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.blur.FastBlurEffect
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.BoostWing
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.fundation.ai.ManageAIFriendsActivity
import pdb.app.fundation.databinding.FragmentAiFriendDetailBinding
import pdb.app.profilebase.FeedsAdapter
import pdb.app.repo.ai.AIFriendBean

import unnamed.AIFriendDeletedEvent
import unnamed.ActionDialog
import unnamed.AppEvents
import unnamed.ColorUtils2
import unnamed.ColorUtils
import unnamed.FragmentLauncher
import unnamed.FragmentViewBindingDelegate
import unnamed.GradientRoundDrawable
import unnamed.IconSpan
import unnamed.LoadState
import unnamed.PressedForegroundDrawable
import pdb.app.repo.report.ReportSource
import unnamed.RoundedBorderDrawable
import unnamed.StatusBarUtils
import unnamed.TimeFormatter
import unnamed.dp
import unnamed.dpF
import unnamed.findActivity
import unnamed.onChanged
import unnamed.orDefault
import unnamed.setFontWeight
import unnamed.sp

class FragmentAIFriendDetail :
    BaseUserNoStateFragment<AIFriendDetailViewModel>(
        layoutId = pdb.app.fundation.R.layout.fragment_ai_friend_detail,
        viewModelClass = AIFriendDetailViewModel::class.java,
    ),
    View.OnClickListener {
    // Binds to the StateLayout's content view when the root view is wrapped in one.
    private val binding: FragmentAiFriendDetailBinding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentAiFriendDetailBinding.bind(root.contentView() ?: fragment.requireView())
        } else {
            FragmentAiFriendDetailBinding.bind(fragment.requireView())
        }
    }
    /**
     * Read once from the "id" argument; a null value makes onViewCreated close the activity before
     * any state is observed.
     */
    private val friendId: String? by lazy { requireArguments().getString("id") }

    /**
     * A single adapter instance whose items are replaced from the view model's moments; refresh
     * and retry both call reset on it alongside the view model.
     */
    private val feedsAdapter = FeedsAdapter(
        showFeedHeader = true,
        columnCount = -1,
    )

    /**
     * Every clickable view registered in onViewCreated routes here; branches that need the friend
     * read the latest state snapshot and do nothing while it is still null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            pdb.app.fundation.R.id.ivBack -> activity?.finish()
            // The menu is built from the bean at click time, so its items reflect the follow and
            // creator state at that moment.
            pdb.app.fundation.R.id.ivMore -> showMoreMenu(v, currentBean() ?: return)
            // The bio sheet gets the name, bio and cover plus one line built as the localized
            // Profession label, a colon and the bean's profession.
            pdb.app.fundation.R.id.tvBio -> currentBean()?.let { bean ->
                ShowBioDetailFragment.newInstance(
                    ShowBioDetailFragment.BioInfo(
                        bean.name,
                        bean.bio,
                        bean.coverUrl(),
                        "${getString(pdb.app.wording.R.string.Profession)}: ${bean.profession}"
                    )
                ).show(parentFragmentManager, "ShowBio")
            }

            pdb.app.fundation.R.id.tvAdoptAI -> {
                showAdoptSheet()
            }

            // Passes the same "id" key this fragment reads from its own arguments.
            pdb.app.fundation.R.id.tvEditProfile -> {
                startActivity(Intent(requireContext(), ManageAIFriendsActivity::class.java).apply {
                    putExtra("id", friendId)
                })
            }

            // Only routes when the friend has a linked profile with an id; bindBean hides this
            // view otherwise.
            pdb.app.fundation.R.id.bgRelated -> currentBean()?.let { bean ->
                bean.profile?.id?.let { id ->
                    Router.toProfile(
                        id
                    )
                }
            }

            // Opens post creation with the four leading arguments null and a single mention of
            // this friend, tagged with the type "AIFriend" and its cover.
            pdb.app.fundation.R.id.tvHi -> currentBean()?.let { bean ->
                Router.toCreatePost(
                    null,
                    null,
                    null,
                    null,
                    mentions = listOf(
                        Mention(bean.id, bean.name, "AIFriend", bean.coverUrl())
                    )
                )
            }

            pdb.app.fundation.R.id.followView -> viewModel.toggleFollow()
        }
    }

    /**
     * Reads the current value synchronously rather than collecting, so click handlers see whatever
     * the last emitted state holds, possibly null before loading ends.
     */
    private fun currentBean(): AIFriendBean? =
        viewModel.state.value.aiFriend.value

    /**
     * Setup order matters: listeners and styling first, then the feed adapter, then the null-id
     * exit, then the refresh listener, initialization and the state and event collectors.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnClickListener(this)
        binding.ivMore.setOnClickListener(this)
        binding.tvAdoptAI.setOnClickListener(this)
        binding.bgRelated.setOnClickListener(this)
        binding.tvBio.setOnClickListener(this)
        binding.tvEditProfile.setOnClickListener(this)
        binding.tvHi.setOnClickListener(this)
        binding.followView.setOnClickListener(this)
        ColorUtils.applyDefaults(binding.ivBack)
        ColorUtils.applyDefaults(binding.blurBack)
        ColorUtils.applyDefaults(binding.ivMore)
        ColorUtils.applyDefaults(binding.blurMore)
        ColorUtils.applyDefaults(binding.tvAdoptAI)
        ColorUtils.applyDefaults(binding.ivRelatedCover)
        ColorUtils.applyDefaults(binding.ivCover)
        ColorUtils.applyDefaults(binding.blurEditProfile)
        ColorUtils.applyDefaults(binding.tvEditProfile)

        // The bio backdrop gets a blur effect and a sample size of 16, and both it and the bio
        // text get the same corner radius so they line up.
        binding.bioBlur.setVisualEffect(FastBlurEffect())
        binding.bioBlur.setSampleSize(16f)
        ColorUtils.setCornerRadius(binding.bioBlur, 8)
        ColorUtils.setCornerRadius(binding.tvBio, 8)
        // When the state view shows its empty state, the text is recolored and replaced with the
        // deleted-friend hint, so an empty initial load reads as a deleted friend.
        binding.stateView.emptyBinding = { root ->
            (root as? EmptyView)?.apply {
                textView.setTextColor(FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.solid_whitetrans_60))
                setText(getString(pdb.app.wording.R.string.ai_Friend_deleted_hint))
            }
        }

        binding.topBar.run {
            // The top bar's top padding is the status bar height plus a fixed gap, so its icons
            // sit below the system bar.
            updatePadding(top = 8.dp + StatusBarUtils.getStatusBarHeight())
        }

        // The loading header is pushed down by exactly the status bar height.
        binding.loadHeader.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarUtils.getStatusBarHeight()
        }

        // Two-stop gradient drawn from bottom to top using the two white tint colors.
        binding.loadHeader.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                FragmentLauncher.getColor(this, R.color.solid_white_26),
                FragmentLauncher.getColor(this, R.color.solid_white_35)
            )
        )

        // A spacer sized to the status bar height.
        binding.bgStatusBar.apply {
            updateLayoutParams {
                height = StatusBarUtils.getStatusBarHeight()
            }
        }

        // Places the cover below the measured top bar, then sets up the scroll fading.
        binding.topBar.doOnPreDraw { topBar ->
            binding.ivCover.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Needs the top bar's measured height, which is only known after layout, hence the
                // pre-draw callback; the scroll fade setup runs in the same callback for the same
                // reason.
                topMargin = topBar.measuredHeight + 12.dp
            }
            updateScrollLayout()
        }
        setupFollowButton()

        binding.rvMoments.layoutManager = LinearLayoutManager(requireContext())
        // The load-more wrapper calls the trailing lambda to fetch the next page of moments for
        // this friend; the status view's retry resets both the view model and the adapter before
        // loading again.
        binding.rvMoments.adapter = feedsAdapter.withLoadMore(
            this.viewLifecycleOwner.lifecycle,
            loadMoreThreshold = -1,
            showFooterEnd = false,
            statusView = LoadStatusView(
                requireContext(),
                minHeightDp = 100,
            ).apply {
                onErrorRetryClick = {
                    viewModel.reset()
                    feedsAdapter.reset()
                }
            }
        ) { _ ->
            viewModel.loadMoments(requireNotNull(friendId))
        }

        // Shadows the lazy property with a non-null local, so the listener and collectors below
        // capture a plain String.
        val friendId = this.friendId
        if (friendId == null) {
            activity?.finish()
            return
        }

        // Pull-to-refresh clears both the view model and the adapter before initializing again, so
        // stale moments are not mixed with the new first page.
        binding.refreshLayout.setOnRefreshListener { _ ->
            viewModel.reset()
            feedsAdapter.reset()
            viewModel.initialize(friendId)
        }

        viewModel.initialize(friendId)
        // collectLatest cancels the previous block when a newer state arrives, and each field is
        // handled inside its own onChanged block.
        launch {
            viewModel.state.collectLatest { uiState ->
                uiState.loadState.onChanged {
                    // The loading overlay is shown only for LOADING; any other value hides it, and
                    // RESET additionally closes the activity.
                    if (this == LoadState.LOADING) {
                        showLoading()
                    } else {
                        dismissLoading()
                        if (this == LoadState.RESET) {
                            activity?.finish()
                        }
                    }
                }
                // The initial load state drives the state layout, and any value other than LOADING
                // ends the pull-to-refresh spinner.
                uiState.initState.onChanged {
                    binding.stateView.showState(this)
                    if (this != LoadState.LOADING) {
                        binding.refreshLayout.finishRefresh()
                    }
                }
                uiState.aiFriend.onChanged {
                    // A null friend leaves the last bound views in place.
                    bindBean(this ?: return@onChanged)
                }
                uiState.moments.onChanged {
                    // Replaces the adapter's items with the full moments list held in state.
                    feedsAdapter.setItems(this)
                }
                // When the pre-check flag is set, a non-pro user gets a dialog whose confirm
                // button opens the subscription sheet, while a pro user gets a title-only dialog
                // with a single OK button.
                uiState.preCheckFailed.onChanged {
                    if (this) {
                        val context = requireContext()
                        if (!UserContext.requireContext.isProUser) {
                            ActionDialog(
                                context,
                                context.getString(pdb.app.wording.R.string.ai_create_friend_not_pro_alert_title),
                                context.getString(pdb.app.wording.R.string.ai_create_friend_not_pro_alert_content),
                                listener = { clicked ->
                                    if (clicked.id == R.id.common_ok) {
                                        (context.findActivity() as? FragmentActivity)?.let {
                                            // The activity is looked up from the dialog's context;
                                            // if it is not a FragmentActivity, nothing opens.
                                            BillingSubscriberFragment.show(it.supportFragmentManager, BoostWing())
                                        }
                                    }
                                }
                            )
                                .addActionArray(
                                    arrayOf(
                                        ActionDialog.Action(
                                            R.id.common_cancel,
                                            context.getString(pdb.app.wording.R.string.maybe_later),
                                            isSecondary = true
                                        ),
                                        ActionDialog.Action(
                                            R.id.common_ok,
                                            context.getString(pdb.app.wording.R.string.go_premium),
                                            ColorUtils.colorOf(context, R.color.pbdgreen_04),
                                            true
                                        ),
                                    )
                                )
                                .show()
                        } else {
                            // The message argument is empty and the listener does nothing, so this
                            // dialog only informs.
                            ActionDialog(
                                context,
                                context.getString(pdb.app.wording.R.string.ai_create_friend_pro_alert_title),
                                "",
                                listener = {}
                            )
                                .addActionArray(
                                    arrayOf(
                                        ActionDialog.Action(
                                            R.id.common_cancel,
                                            context.getString(pdb.app.wording.R.string.common_ok),
                                            isBold = true
                                        ),
                                    )
                                )
                                .show()
                        }
                    }
                }
            }
        }

        launch {
            // Listens to app-wide events for the rest of the view's life and reacts only to a
            // deletion of this friend.
            AppEvents.collectEvent {
                if (it is AIFriendDeletedEvent && it.id == friendId) {
                    // When hosted by the dedicated detail activity, the whole activity closes; in
                    // any other host, the fragment is removed through FragmentLauncher instead.
                    if (activity is AiFriendDetailActivity) {
                        activity?.finish()
                    } else {
                        FragmentLauncher.finish(this@FragmentAIFriendDetail)
                    }
                }
            }
        }
    }

    /**
     * Called for each non-null friend the state emits, so every view it touches is set in both
     * branches of each condition, keeping a later rebind free of leftovers from an earlier one.
     */
    private fun bindBean(bean: AIFriendBean) {
        // The avatar goes into the cover view, falling back to the default avatar drawable while
        // loading, on error, or when the avatar URL is null.
        Glide.with(this)
            .asDrawable()
            .priority(com.bumptech.glide.Priority.NORMAL)
            .placeholder(R.drawable.ic_default_avatar_none)
            .error(R.drawable.ic_default_avatar_none)
            .load(bean.avatar?.picURL)
            .into(binding.ivCover)

        // The cover URL is loaded through the blur helper into the header background, with the
        // default gradient as placeholder and error image.
        ColorUtils.applyBlur(
            Glide
                .with(this)
                .asDrawable()
                .load(bean.coverUrl())
                .placeholder(R.drawable.bg_defaul_gradient)
                .error(R.drawable.bg_defaul_gradient),
            binding.ivHeaderBg,
            8,
            true
        ).into(binding.ivHeaderBg)

        // A missing bio is replaced by the default bio string before being set.
        ColorUtils.applyText(binding.tvBio, bean.bio().orDefault { getString(pdb.app.wording.R.string.ai_friend_default_bio) })
        // Reads tvBio's visibility after applyText has run, so the blur backdrop and the quote
        // icon mirror whatever state that call left the bio in.
        binding.bioBlur.visibility = if (binding.tvBio.isVisible) View.VISIBLE else View.GONE
        binding.ivBioQuote.visibility = if (binding.tvBio.isVisible) View.VISIBLE else View.GONE

        // Two-line block: the formatted follower count in a large bright span, then a line break
        // and the friend label in a smaller dimmer span.
        binding.tvFollowing.text = buildStatsText(
            bean.followCount,
            pdb.app.wording.R.string.common_friend
        )

        ColorUtils.applyText(
            binding.tvLabels,
            buildTagsText(binding.tvLabels, bean)
        )

        // Shows the whole days from the join date to now, inserted into the x_days string; for
        // example, a friend that joined 30 days ago shows the string formatted with "30".
        binding.tvOnline.text = getString(
            pdb.app.wording.R.string.x_days,
            TimeFormatter.INSTANCE.countDaysBetween(bean.dateJoined, System.currentTimeMillis(), null).toString()
        )

        // The linked profile's four views are shown together or hidden together; isInvisible keeps
        // their space in the layout so nothing shifts.
        bean.profile?.let { profile ->
            Glide.with(this)
                .load(profile.coverUrl())
                .into(binding.ivRelatedCover)
            binding.tvRelatedName.text = profile.name
        }
        binding.bgRelated.isInvisible = bean.profile == null
        binding.ivRelatedCover.isInvisible = bean.profile == null
        binding.tvRelatedName.isInvisible = bean.profile == null
        binding.tvRelatedArrow.isInvisible = bean.profile == null

        val adoptable = bean.adoptable
        val isCreator: Boolean = UserContext.isCurrentUser(bean.creator?.id)
        // Adoptable friends show the adopt button, show the creator line only when a creator
        // exists and never show edit; non-adoptable friends hide adopt, show edit only to the
        // creator and show the creator line only to other users when a creator exists.
        if (adoptable) {
            binding.tvAdoptAI.isVisible = true
            binding.tvCreateBy.isVisible = bean.creator != null
            binding.tvEditProfile.isVisible = false
        } else {
            binding.tvAdoptAI.isVisible = false
            binding.tvCreateBy.isVisible = !isCreator && bean.creator != null
            binding.tvEditProfile.isVisible = isCreator
        }
        // Set every time, but only visible when a creator exists, so a null username never shows.
        binding.tvCreateBy.text = getString(
            pdb.app.wording.R.string.created_by_x,
            "@${bean.creator?.username}"
        )

        // A followed friend maps to the "friends" state and any other to "none"; the second
        // argument is always "none".
        binding.followView.updateFollowState(if (bean.isFollowed()) "friends" else "none", "none")

        // Builds the name, a space, then a single space character covered by the AI label icon
        // span, then a trailing space; the icon drawable has its bounds set before it is handed to
        // the span.
        binding.tvName.textView.text = SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
            append(bean.name())
            append(" ")
            val context = requireContext()
            val drawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_ai_label_for_user
            )?.apply {
                setBounds(0, 0, 21.33.dp, 16.dp)
            }
            inSpans(
                IconSpan(
                    context,
                    R.drawable.ic_ai_label_for_user,
                    drawable = drawable,
                )
            ) {
                append(" ")
            }
            append(" ")
        })
    }

    /**
     * The menu always has the explanation item first and report last; the visit-creator item
     * appears only with a creator and the unfollow item only while followed, so it shows two to
     * four items.
     */
    private fun showMoreMenu(anchor: View?, bean: AIFriendBean) {
        val icons = mutableListOf<MenuPopup.MenuItem>()
        icons.add(
            MenuPopup.MenuItem(
                R.id.aiRepliesWhatIsIt,
                getString(pdb.app.wording.R.string.ai_replies_what_is_it),
                R.drawable.ic_menu_question,
                FragmentLauncher.getColor(this, R.color.gray_01)
            )
        )
        if (bean.creator != null) {
            icons.add(
                MenuPopup.MenuItem(
                    R.id.aiRepliesVisitAI,
                    getString(pdb.app.wording.R.string.ai_visit_creator),
                    R.drawable.ic_stroker_user,
                    FragmentLauncher.getColor(this, R.color.gray_01)
                )
            )
        }
        if (bean.isFollowed()) {
            icons.add(
                MenuPopup.MenuItem(
                    R.id.tab_user_following,
                    getString(pdb.app.wording.R.string.common_Unfollow),
                    R.drawable.ic_unlike,
                    FragmentLauncher.getColor(this, R.color.sematic_error),
                    dividerHeight = 8.dp
                )
            )
        }
        icons.add(
            MenuPopup.MenuItem(
                R.id.common_report,
                getString(pdb.app.wording.R.string.common_report),
                R.drawable.ic_flag,
                FragmentLauncher.getColor(this, R.color.sematic_error),
                dividerHeight = 8.dp
            )
        )
        // When the anchor is null, the items are built but no popup is shown.
        MenuPopup(requireContext())
            .showMenus(icons, listener = { v -> onMoreItemClick(bean, v) })
            .showAt(anchor ?: return)
    }

    private fun onMoreItemClick(mBean: AIFriendBean, v: View) {
        when (v.id) {
            R.id.appBarShare -> {
            }

            // Uses the wiki link from the remote URL config when one is set, and otherwise a fixed
            // fallback link.
            R.id.aiRepliesWhatIsIt -> {
                val urlConfig = UserContext.requireContext.getConfigsFlow().value.urlConfig
                val aiWikiLink =
                    urlConfig?.communityAIWikiLink ?: "https://wiki.example/books/dictionary-faq/page/ai-friends"
                Router.tryRoute(aiWikiLink)
            }

            R.id.aiRepliesVisitAI -> mBean.creator?.id?.let { Router.toUser(it) }

            // Opens the report rule picker tagged with the AI friend source and this friend's id.
            R.id.common_report -> ReportRulesPickerSheet.show(
                parentFragmentManager,
                ReportSource.AI_FRIEND,
                mBean.id
            )

            // Shares toggleFollow with the follow button; the item only exists while followed, so
            // the toggle unfollows.
            R.id.tab_user_following -> viewModel.toggleFollow()
        }
    }

    /**
     * Returns an immutable copy of the builder; the optional extra block can append more content
     * after the label before the copy is made.
     */
    private fun buildStatsText(
        count: Int,
        resId: Int,
        extra: (SpannableStringBuilder.() -> Unit)? = null
    ): SpannedString {
        val builder = PBDTextView.RangeSafeSpannable {}
        val likeSize = SizeColorSpan(
            size = 16.sp(requireContext()).toInt(),
            textColor = FragmentLauncher.getColor(this, R.color.solid_white_100_a95)
        )
        builder.inSpans(likeSize) {
            append(ColorUtils2.format(count))
        }

        builder.append("\n")

        val likeDescSpan = SizeColorSpan(
            size = 12.sp(requireContext()).toInt(),
            textColor = FragmentLauncher.getColor(this, R.color.solid_whitetrans_50)
        )
        builder.inSpans(likeDescSpan) {
            append(getString(resId))
        }

        extra?.invoke(builder)
        return SpannedString(builder)
    }

    /**
     * Each personality, then the language, is preceded by an invisible bullet; for personalities A
     * and B and language X the text reads "-A-B-X" with every dash transparent, so they act as
     * gaps. No personalities and no language give empty text.
     */
    private fun buildTagsText(view: TextView, bean: AIFriendBean): SpannedString {
        return SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
            bean.personalities?.forEach {
                appendBullet()
                append(it.personality)
            }
            bean.language?.let {
                appendBullet()
                append(it.name)
            }
        })
    }

    /**
     * Styles the talk and follow buttons once per view creation; the text and state of the follow
     * button are set later by bindBean.
     */
    private fun setupFollowButton() = binding.run {
        hiAndFollow.isVisible = true
        ColorUtils.applyDefaults(followBlur)
        followView.needFollowPlusIcon = true
        followView.followBGDrawable = (
            RoundedBorderDrawable(
                requireContext(),
                strokeColor = FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.gray_03),
                fillColor = FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.bg_04),
            )
        )
        // Pressed overlay with a radius of its own, drawn over the gradient background below.
        tvHi.foreground = PressedForegroundDrawable(
            radius = 20.dp,
            color = FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.solid_whitetrans_50),
        )

        // Gradient from the purple color to the bubble blue, with positions 0 and 1, plus a thin
        // translucent white stroke.
        tvHi.background = GradientRoundDrawable(
            radius = 26.dpF,
        ).apply {
            setGradient(
                0f,
                1f,
                FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.purple_03),
                FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.blue_bubble),
            )
            setStroke(FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.solid_whitetrans_01), 1.dpF)
        }

        // Label text followed by a white-tinted feather icon; mutate is called before tinting so
        // the tint applies to this copy of the drawable.
        tvHi.text = SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
            append(getString(pdb.app.wording.R.string.common_Talk))
            append(" ")
            val context = requireContext()
            val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_feather,
                null
            )!!.mutate().apply {
                setBounds(0, 0, 20.dp, 20.dp)
                setTintList(ColorStateList.valueOf(FragmentLauncher.getColor(this@FragmentAIFriendDetail, R.color.white)))
            }
            inSpans(
                IconSpan(
                    context,
                    R.drawable.ic_feather,
                    drawable = drawable,
                )
            ) {
                append(" ")
            }
        })

        // The follow button is switched to span mode with a 20-size icon, 16 text size and weight
        // 600.
        followView.spanMode = true
        followView.spanIconSize = 20.dp
        followView.setTextSize(16f)
        followView.setFontWeight(600)
    }

    /**
     * One group holds a title text cell with id 0 and the adopt button with id common_continue,
     * followed by the standard cancel group.
     */
    private fun showAdoptSheet() {
        BottomAction.newInstance(
                arrayOf(
                    BottomAction.ActionGroup(
                        actions = arrayOf<BottomAction.CellItem>(
                            BottomAction.TextCell(
                                0,
                                getString(pdb.app.wording.R.string.ai_friend_adopt_sheet_title),
                                textColor = FragmentLauncher.getColor(this, R.color.gray_03)
                            ),
                            BottomAction.ButtonCell(
                                R.id.common_continue,
                                getString(pdb.app.wording.R.string.adopt),
                                20f,
                                textColor = FragmentLauncher.getColor(this, R.color.pbdgreen_04),
                                fontWeight = 700
                            )
                        )
                    ),
                    BottomAction.createCancelGroup(
                        requireContext()
                    )
                ),
                listener = { view -> onAdoptClick(view) },
            ).show(
            parentFragmentManager, "BottomAction"
        )
    }

    /**
     * Only the adopt button triggers adoption; the title and cancel rows fall through, and a null
     * id does nothing.
     */
    private fun onAdoptClick(view: View) {
        if (view.id == R.id.common_continue) {
            viewModel.adoptAIFriend(friendId ?: return)
        }
    }

    /**
     * The dash is 16 dp (the true flag makes the size density-independent) and transparent, so it
     * takes space but is not seen.
     */
    private fun SpannableStringBuilder.appendBullet() {
        inSpans(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(Color.TRANSPARENT)
        ) {
            append("-")
        }
    }

    /**
     * Must run after layout, since it reads measured sizes; it is called from the top bar's
     * pre-draw callback in onViewCreated.
     */
    private fun updateScrollLayout() {
        val coverHeight = binding.ivHeaderBg.measuredHeight
        // Fits the scroller into the space below the top bar, and only updates its params when the
        // height differs.
        val height = binding.root.measuredHeight - binding.topBar.measuredHeight
        if (height != binding.scrollerLayout.measuredHeight) {
            binding.scrollerLayout.updateLayoutParams {
                this.height = height
            }
        }
        val relevants = listOf(
            binding.ivCover,
            binding.tvEditProfile,
            binding.tvName,
            binding.tvBio,
            binding.bioBlur,
            binding.tvFollowing,
            binding.tvLabels,
            binding.tvOnline,
            binding.tvDayLabels,
            binding.ivBioQuote,
            binding.blurEditProfile,
            binding.ivRelatedCover,
            binding.bgRelated,
            binding.tvRelatedArrow,
            binding.tvRelatedName,
            binding.tvAdoptAI,
            binding.tvCreateBy,
        )
        // Both heights are captured once here, so later size changes do not affect the fade range.
        val topBarHeight = binding.topBar.measuredHeight.toFloat()
        // Fades the header views out as the content scrolls under the top bar.
        binding.mainContent.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val fraction = 1 - (scrollY / (coverHeight - topBarHeight)).coerceAtMost(1f)
            // Example with a 600 px header and a 200 px top bar: scrollY 100 gives 1 - 100/400 =
            // 0.75 alpha, and scrollY 500 gives 1.25, capped to 1, so alpha 0.
            relevants.forEach {
                it.alpha = fraction
            }
        }
    }

}
