/*
 * Shows an introduction to the user's PDB page and, once the page exists, switches the same screen
 * to a panel of settings switches. Setup reads the current user and checks the account's age. Only
 * then does it subscribe to the view model's pageStatus and updating flows. Either flow can call
 * pickStuff, which re-anchors the layout, wires the setting rows once and shows the created panel.
 * Clicks ask the view model for the opposite of each switch's current state, and the switches
 * visibly change only when a new pageStatus emission reaches updateCreatedPage.
 */
package pdb.app.user.pdbpage

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.toSuccessToast
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.track.Track
import pdb.app.repo.pdbpage.PDBPageStatus
import pdb.app.repo.user.UserInfo
import pdb.app.repo.user.UserPageInfo
import pdb.app.user.databinding.FragmentPdbPageIntroduceBinding
import pdb.app.user.databinding.ViewPdbPageCreatedBinding
import pdb.app.user.setting.UserProfileSettingActivity
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.AppEvents
import unnamed.ConfigManager
import unnamed.LoadState
import unnamed.Logger
import unnamed.UserInfoChangedEvent
import unnamed.ViewBindingProperty
import unnamed.addDefaultPadding
import unnamed.applyLifecyclePolicy
import unnamed.isDarkMode
import unnamed.isEnabledDeep
import unnamed.isPageCreated
import unnamed.setEnabledDeep
import pdb.app.user.R as UserR
import pdb.app.common.R as CommonR

/**
 * The lint suppression covers the touch listener set in pickStuff, which only watches ACTION_DOWN
 * and returns false, so clicks still go through.
 */
@SuppressLint("ClickableViewAccessibility")
class PDBPageIntroduceFragment : BaseUserFragment<PDBPageIntroduceViewModel>(
    UserR.layout.fragment_pdb_page_introduce, PDBPageIntroduceViewModel::class.java
), View.OnClickListener {

    // StateLayout 包裹时绑定其内容视图
    private val binding by ViewBindingProperty { fragment: Fragment ->
        val root = fragment.requireView()
        // If the StateLayout has no content view yet, the root itself is bound instead.
        val target = if (root is StateLayout) {
            root.contentView ?: fragment.requireView()
        } else {
            fragment.requireView()
        }
        FragmentPdbPageIntroduceBinding.bind(target)
    }

    /**
     * Starts true and is set false only by pickStuff and never reset, so after the page is
     * created, later not-created emissions no longer bring the intro view back.
     */
    private var introShowing = true

    override fun onNavBarChanged(navBarPadding: Int) {
        super.onNavBarChanged(navBarPadding)
        val v = binding.root
        // Only the bottom padding is replaced: the navigation bar height plus the default padding.
        // The other three sides keep their current values.
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBarPadding.addDefaultPadding())
    }

    private fun updateCreatedPage(
        createdBinding: ViewPdbPageCreatedBinding, status: PDBPageStatus
    ) {
        // 更新界面 UI 状态
        createdBinding.actionPdbStatus.switcher.setCheckedAnimated(
            status.pdbPageStatus, status.updateCheckWithAnim
        )
        createdBinding.actionContributorStatus.switcher.setCheckedAnimated(
            status.pdbCommentAccess, status.updateCheckWithAnim
        )
        createdBinding.actionVotingStatus.switcher.setCheckedAnimated(
            status.pdbAllowVoting, status.updateCheckWithAnim
        )
        createdBinding.actionAccessStatus.switcher.setCheckedAnimated(
            status.pdbPublicAccess, status.updateCheckWithAnim
        )
        // The voting row serves as a probe for whether the rows are already enabled, so children
        // are toggled only when that differs from pdbPageStatus. For example, if pdbPageStatus is
        // false while the voting row is still enabled, every row except actionPdbStatus is
        // disabled. This leaves the master switch usable to turn them back on.
        if (status.pdbPageStatus != createdBinding.actionVotingStatus.isEnabledDeep()) {
            createdBinding.actionsLayout.forEach { child ->
                if (child.id == UserR.id.actionPdbStatus) {
                    return@forEach
                }
                child.setEnabledDeep(status.pdbPageStatus)
            }
        }
    }

    /**
     * The limit is 30 × 86,400,000 = 2,592,000,000 ms, and the comparison is strict: an account
     * exactly 30 days old, or one with a dateJoined in the future, gives false.
     */
    private fun isAccountOlderThanMonth(userInfo: UserInfo): Boolean {
        val now = System.currentTimeMillis()
        val diff = now - userInfo.dateJoined
        // 30天 = 30 * 24 * 60 * 60 * 1000
        return diff > (30L * 24 * 60 * 60 * 1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headerView.setClickListener(this)

        // 使用 Content BG
        stateLayout.setBackgroundResource(R.color.content_bg)

        // apply returns its receiver, so the finish on the right of ?: runs only when there is no
        // current user info.
        userContext.userInfoFlow().value?.apply {
            val isDarkMode = requireContext().isDarkMode()
            binding.pdbIntroImage.setImageResource(
                if (isDarkMode) UserR.drawable.img_dark_pdbpage else UserR.drawable.img_light_pdbpage
            )
            // Marked as seen before the age check, so accounts that are too young are marked too.
            UserPageInfo.Companion.markPageCreateSeen(this.id)
            // 仅允许注册时间超过 30 天的用户创建
            if (!isAccountOlderThanMonth(this)) {
                binding.vsNotCreated.root.visibility = View.VISIBLE
                // 隐藏 PDBPage 按钮
                binding.tvPDBGo.visibility = View.INVISIBLE
                // Returns from onViewCreated itself, so neither flow is collected and load is
                // never called for young accounts.
                return
            } else {
                binding.tvAccountDayIntro.visibility = View.VISIBLE
                binding.tvPDBGo.setOnClickListener(this@PDBPageIntroduceFragment)
                binding.tvPDBGo.visibility = View.VISIBLE
            }

            // 订阅 pageStatus 数据
            launchInLifecycle {
                // The state is pushed to the StateLayout on every emission; emissions without
                // data, such as loading or error, stop there.
                viewModel.pageStatus.collect { ret ->
                    // 同步状态到 StateLayout
                    stateLayout.setCurrentState(ret.state)
                    val status = ret.data ?: return@collect
                    // 已创建 PDBPage 时显示配置界面
                    if (status.isPageCreated()) {
                        pickStuff()
                    } else if (introShowing) {
                        binding.vsNotCreated.root.visibility = View.VISIBLE
                    }
                    // Runs even when the page is not created, but vsCreated stays hidden until
                    // pickStuff makes it visible.
                    updateCreatedPage(binding.vsCreated, status)
                }
            }
            // 订阅 isLoading 数据
            launchInLifecycle {
                // pickStuff may run here as well as from pageStatus; its listener check keeps the
                // wiring and auto-scroll from repeating.
                viewModel.updating.collect { ret ->
                    if (ret.state == LoadState.LOADING) {
                        showLoading()
                    } else {
                        dismissLoading()
                    }
                    if (ret.data == true) {
                        // 创建 PDBPage 事件
                        Track.logPdbPageCreated()
                        pickStuff()
                    }
                }
            }
            stateLayout.setOnErrorRetryClick {
                // Retry reloads for the same user id used by the first load.
                viewModel.load(this.id)
            }
            viewModel.load(this.id)
        } ?: requireActivity().finish()
    }

    private fun pickStuff() {
        introShowing = false
        // Anchors actionsContainer below ivIntro and to the parent's bottom; with a height of 0 it
        // fills the space between those two edges.
        val param = (binding.actionsContainer.layoutParams as ConstraintLayout.LayoutParams)
        param.bottomToTop = ConstraintSet.UNSET
        param.topToBottom = UserR.id.ivIntro
        param.height = 0
        param.bottomToBottom = ConstraintSet.PARENT_ID
        // Assigning the params back is what makes the new constraints take effect.
        binding.actionsContainer.layoutParams = param

        binding.vsNotCreated.root.visibility = View.GONE

        // The first run sets the listeners, so later calls skip wiring and auto-scroll and only
        // refresh the title and switches.
        if (!binding.vsCreated.actionPdbStatus.hasOnClickListeners()) {
            // A finger down cancels a pending auto-scroll, so the user's touch interrupts it;
            // returning false leaves the event unconsumed.
            binding.root.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    scrollJob?.cancel()
                    scrollJob = null
                }
                false
            }

            binding.vsCreated.apply {
                actionPdbStatus.setOnClickListener(this@PDBPageIntroduceFragment)
                actionAccessStatus.setOnClickListener(this@PDBPageIntroduceFragment)
                actionContributorStatus.setOnClickListener(this@PDBPageIntroduceFragment)
                actionVotingStatus.setOnClickListener(this@PDBPageIntroduceFragment)
                actionClearAllVote.setOnClickListener(this@PDBPageIntroduceFragment)
                actionEditProfile.setOnClickListener(this@PDBPageIntroduceFragment)
                // 隐藏 PDBPage 按钮
                binding.tvPDBGo.visibility = View.INVISIBLE
                binding.tvAccountDayIntro.visibility = View.INVISIBLE
                // The stored flag limits the auto-scroll to once; it is written before the scroll
                // runs, so an interrupted scroll still counts as done.
                if (ConfigManager.store.getBoolean("PDBPageAutoScrolled", false)) {
                    return@apply
                }
                ConfigManager.store.putBoolean("PDBPageAutoScrolled", true)
                // Scrolls to the bottom after 200 ms, then back to the top 1000 ms later.
                scrollJob = launchInLifecycle {
                    delay(200)
                    binding.vsCreated.root.fullScroll(View.FOCUS_DOWN)
                    delay(1000)
                    binding.vsCreated.root.fullScroll(View.FOCUS_UP)
                }
            }
        }

        binding.tvTitle.setText(WordingR.string.pdb_page_config_title)
        // Without loaded status data, the created panel stays hidden.
        val status = viewModel.pageStatus.value.data ?: return
        binding.vsCreated.root.visibility = View.VISIBLE
        updateCreatedPage(binding.vsCreated, status)
    }

    override fun onClick(v: View?) {
        // 点击发送事件判定
        when (v?.id) {
            R.id.nav_back -> requireActivity().finish()
            UserR.id.tvPDBGo -> {
                v.applyLifecyclePolicy(lifecycle)
                // The create request is ignored until page status has been loaded.
                if (viewModel.pageStatus.value.data == null) {
                    return
                }
                viewModel.createPDBPage()
            }

            UserR.id.actionAccessStatus -> {
                v.applyLifecyclePolicy(lifecycle)
                // Each toggle sends the negation of the switch's current checked state; the switch
                // itself changes only when the view model emits a new status.
                viewModel.setIntroVisible(!binding.vsCreated.actionAccessStatus.switcher.isChecked())
            }

            UserR.id.actionContributorStatus -> {
                v.applyLifecyclePolicy(lifecycle)
                viewModel.setSharedFlag(!binding.vsCreated.actionContributorStatus.switcher.isChecked())
            }

            UserR.id.actionPdbStatus -> {
                v.applyLifecyclePolicy(lifecycle)
                viewModel.setVoteEnabled(!binding.vsCreated.actionPdbStatus.switcher.isChecked())
            }

            UserR.id.actionVotingStatus -> {
                v.applyLifecyclePolicy(lifecycle)
                viewModel.setEnabledFlag(!binding.vsCreated.actionVotingStatus.switcher.isChecked())
            }

            UserR.id.actionClearAllVote -> {
                v.applyLifecyclePolicy(lifecycle)
                // Only the confirm action triggers the clear; the dialog's cancel action does
                // nothing here.
                val alert = ActionDialog(
                    requireContext(),
                    title = getString(WordingR.string.pdb_page_clear_all_vote_alert_title),
                    content = getString(WordingR.string.pdb_page_clear_all_vote_alert_content),
                    listener = View.OnClickListener { view ->
                        if (view.id == CommonR.id.tvConfirm) {
                            launchInLifecycle {
                                showLoading()
                                // On failure the error is only logged, with no toast or event;
                                // finally dismisses the loading indicator either way. On success,
                                // a UserInfoChangedEvent for the current user is posted.
                                try {
                                    viewModel.clearAllVote()
                                    AppToast.toSuccessToast(getString(WordingR.string.common_succes))
                                    AppEvents.post(UserInfoChangedEvent(userContext.getUserId()))
                                } catch (e: Throwable) {
                                    Logger.error("Base", e)
                                } finally {
                                    dismissLoading()
                                }
                            }
                        }
                    }
                ).setActions(
                    arrayOf(
                        ActionDialog.cancelAction().copy(isSecondary = true),
                        ActionDialog.Action(
                            CommonR.id.tvConfirm,
                            getString(WordingR.string.common_confirm),
                            isSecondary = false
                        )
                    ),
                    true
                )
                alert.show()
            }

            UserR.id.actionEditProfile -> {
                v.applyLifecyclePolicy(lifecycle)
                startActivity(Intent(requireActivity(), UserProfileSettingActivity::class.java))
            }
        }
    }

    /**
     * Holds the one-time auto-scroll coroutine so a touch can cancel it; it is nulled after
     * cancelling.
     */
    private var scrollJob: Job? = null
}
