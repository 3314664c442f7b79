/*
 * Presents a full-height bottom sheet for joining a board, and routes a board click to leaving, a
 * direct join or this sheet. handleBoardClick is the entry point: already-joined boards get a
 * leave popup, directly joinable boards dispatch a JoinBoardTask at once, and other joinable
 * boards open the sheet through show, which packs id, content, name and fromIndex into the
 * arguments. The sheet asks JoinBoardViewModel to load the board and renders its description, rule
 * groups, cover and a confirm button that joins directly or applies with a reason. Confirm calls
 * joinBoard and requests the notification guide. A second collector on the view model's state
 * shows loading and closes the sheet on success.
 */
package pdb.app.profilebase.board.join

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pdb.app.base.R as BaseR
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.ui.LabelAdapter
import app.base.ui.popup.MenuPopup
import pdb.app.common.UserContext
import pdb.app.common.rate.InAppRateSheet
import pdb.app.common.track.Track
import pdb.app.profilebase.R
import pdb.app.profilebase.board.CollapseRuleAdapter
import pdb.app.profilebase.databinding.FragmentSheetJoinBoardBinding
import pdb.app.wording.R as WordingR
import unnamed.BoardItem
import unnamed.CollapseRuleItem
import unnamed.JoinBoardTask
import unnamed.LeaveBoardTask
import unnamed.LoadState
import unnamed.NotificationHelper
import unnamed.canJoinDirectly
import unnamed.dpToPx
import unnamed.formatCount
import unnamed.getColor
import unnamed.launchInFragment
import unnamed.roundCorner
import unnamed.setEnabledState
import unnamed.setTextOrGone
import unnamed.showToast
import unnamed.withArgs

/**
 * desc   : 板块加入框
 */
class JoinBoardSheet : BaseBottomSheetDialogFragment(false, true), View.OnClickListener {
    private val viewModel by viewModels<JoinBoardViewModel>()

    /**
     * Set in onCreateView; onViewCreated captures a non-null local copy for its collectors, while
     * onClick reads it null-safely.
     */
    private var binding: FragmentSheetJoinBoardBinding? = null

    /**
     * Stays true once set, so the notification guide is requested at most once per sheet instance.
     */
    private var guideShowing = false

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED; a denied permission is reported to NotificationHelper.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (!it) {
            NotificationHelper.onPermissionDenied()
        }
    }


    /**
     * Peeks at the full screen height, matching the height forced on the root view in
     * onViewCreated.
     */
    override val peekHeight: Int? get() {
        return resources.displayMetrics.heightPixels
    }

    companion object {
        fun show(
            fm: FragmentManager,
            boardId: String,
            joinContent: String?,
            boardName: String,
            fromIndex : Int
        ) {
            val sheet = JoinBoardSheet()
            // These keys are read back later: "id" is required in onViewCreated, "content" is the
            // description shown before loading finishes, "fromIndex" goes to joinBoard and "name"
            // is only used for tracking.
            sheet.withArgs {
                putString("id", boardId)
                putString("content", joinContent)
                putInt("fromIndex", fromIndex)
                putString("name", boardName)
            }
            sheet.show(fm, "BoardWikiDetailSheet")
        }

        /**
         * 处理板块的点击和跳转动作，返回是否已直接发起加入
         *
         * @param userContext 用户上下文
         * @param boardItem 板块信息
         * @param anchorView 气泡显示的锚点
         * @param fromIndex  用来记录点击所在的View在所属列表的应用坐标
         */
        fun handleBoardClick(
            fm: FragmentManager,
            userContext: UserContext,
            boardItem: BoardItem,
            anchorView: View?,
            fromIndex : Int = -1
        ): Boolean {
            // joinState 2: already joined, offer to leave
            if (boardItem.joinState() == 2 && anchorView != null) {
                // The leave task is dispatched only when the single menu item is picked, not when
                // the popup opens.
                val context = anchorView.context
                MenuPopup(context)
                    .showMenuArray(
                        arrayOf(MenuPopup.MenuItem(
                            BaseR.id.common_ok,
                            context.getString(WordingR.string.common_Leave),
                            BaseR.drawable.ic_leave,
                            context.getColor(BaseR.color.sematic_error)
                        )),
                        gravity = Gravity.END,
                        listener = {
                            userContext.getSessionManager().dispatch(LeaveBoardTask(boardItem, fromIndex))
                        }
                    )
                    .showAnchored(anchorView, offsetX = dpToPx(12, context))
                // False because nothing was joined; at most a leave was offered.
                return false
            } else if (boardItem.canJoin()) {
                // Only this path joins without the sheet and reports true to the caller.
                if (canJoinDirectly(boardItem)) {
                    userContext.getSessionManager().dispatch(JoinBoardTask(boardItem, fromIndex))
                    showToast(WordingR.string.open_notification_by_join_board_alert_hint)
                    return true
                } else {
                    // Opening the sheet still returns false, since the join happens only after the
                    // user confirms.
                    show(fm, boardItem.id, boardItem.desc(), boardItem.name(), fromIndex)
                }
            }
            // Also reached when the board is neither joined (with an anchor) nor joinable, so the
            // click does nothing.
            return false
        }
    }


    override fun onClick(v: View?) {
        if (v?.id == R.id.tvConfirm) {
            // The reason is null if the view is gone; for boards without approval the hidden input
            // normally still yields its text, which may be empty.
            viewModel.joinBoard(binding?.reasonInput?.text?.toString(), requireArguments().getInt("fromIndex"))
            // The guide is requested right after the join request, without waiting for its result.
            showNotificationGuideIfNeed(getString(WordingR.string.open_notification_by_join_board_alert_hint))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return FragmentSheetJoinBoardBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.roundCorner(16)
        view.updateLayoutParams { height = resources.displayMetrics.heightPixels }
        // Throws if the sheet was created without show supplying an id.
        val boardId = requireNotNull(requireArguments().getString("id"))
        val binding = requireNotNull(this.binding)
        // Disabled until board data arrives and decides whether a reason is needed.
        binding.confirmText.setEnabledState(false)
        binding.confirmText.setOnClickListener(this)
        binding.boardCoverImage.roundCorner(4)
        binding.reasonInput.roundCorner(8)
        binding.confirmText.roundCorner(-1)
        binding.boardRulesList.layoutManager = LinearLayoutManager(requireContext())
        binding.descContentText.text = requireArguments().getString("content")
        binding.stateLayout.trackViews(binding.contentScroll, binding.actionLayout)
        // The retry handler repeats the same load with the same id.
        viewModel.load(boardId)
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.load(boardId)
        }
        // Both collectors run in lifecycleScope and are cancelled with the fragment.
        lifecycleScope.launch {
            viewModel.boardInfoState.collect {
                binding.stateLayout.setCurrentState(it.state)
                // While no data is present only the loading/error state is updated.
                val board = it.data ?: return@collect
                binding.descTitleText.setText(WordingR.string.common_description)
                binding.joinInfoText.text =
                    getString(WordingR.string.board_join_desc_info, board.name, formatCount(board.members))
                binding.descContentText.setTextOrGone(board.description)
                // The title mirrors whatever visibility setTextOrGone left on the content, so a
                // description that ends up hidden also hides its title.
                binding.descTitleText.visibility =
                    if (binding.descContentText.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                // A fresh ConcatAdapter is built on every emission. Each non-empty rule group adds
                // a bold header followed by its rule rows, so two groups where one has no rules
                // yield exactly two adapters.
                val concatAdapter = ConcatAdapter()
                for (ruleItem in board.rules) {
                    if (ruleItem.rules.isNotEmpty()) {
                        concatAdapter.addAdapter(
                            LabelAdapter(
                                ruleItem.title, getColor(BaseR.color.gray_02), 16F,
                                dpToPx(32, requireContext()), 0, typeface = Typeface.DEFAULT_BOLD
                            )
                        )
                        val ruleAdapter = CollapseRuleAdapter(ruleItem.rules.map { rv ->
                            CollapseRuleItem(rv.ruleName, rv.description, rv.cases)
                        })
                        ruleAdapter.concatAdapter = concatAdapter
                        concatAdapter.addAdapter(ruleAdapter)
                    }
                }
                // With no rows the list is neither attached nor made visible and keeps its layout
                // visibility.
                if (concatAdapter.itemCount > 0) {
                    binding.boardRulesList.visibility = View.VISIBLE
                    binding.boardRulesList.adapter = concatAdapter
                }
                val boardCover = board.image
                Glide.with(this@JoinBoardSheet)
                    .load(boardCover?.picURL)
                    .into(binding.boardCoverImage)
                binding.boardNameText.text = board.name
                binding.confirmText.visibility = View.VISIBLE
                // Approval boards show "apply" and require a reason; the others show "join" and
                // enable confirm immediately.
                if (board.needApprove) {
                    binding.reasonInput.visibility = View.VISIBLE
                    binding.confirmText.setText(WordingR.string.common_apply)
                    binding.reasonInput.addTextChangedListener(object: TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Trimmed, so input of only spaces keeps confirm disabled; "ok "
                            // enables it.
                            val isEnable = !s?.toString()?.trim().isNullOrEmpty()
                            binding.confirmText.setEnabledState(isEnable)
                        }
                    })
                    // Starts disabled until the watcher sees non-blank text.
                    binding.confirmText.setEnabledState(false)
                    binding.reasonInput.visibility = View.VISIBLE
                } else {
                    binding.confirmText.setEnabledState(true)
                    binding.reasonInput.visibility = View.GONE
                    binding.confirmText.setText(WordingR.string.common_join)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.state.collect {
                when (it) {
                    LoadState.SUCCESS -> {
                        // Logs the board view with the name argument, or an empty string if
                        // absent, then closes the sheet.
                        Track.logBoardView(boardId, arguments?.getString("name") ?: "")
                        dismissLoading()
                        dismiss()
                    }
                    LoadState.LOADING -> {
                        showLoading()
                    }
                    else -> {
                        // Any state other than SUCCESS and LOADING just hides the loading
                        // indicator and leaves the sheet open.
                        dismissLoading()
                    }
                }
            }
        }
    }

    fun showNotificationGuideIfNeed(
        content: String? =  null,
        checkInAppRate: Boolean = false,
        defaultToNotifySetting: Boolean = false
    ) {
        if (guideShowing) return
        guideShowing = true
        launchInFragment {
            // Waits 150 ms before checking which prompt to show.
            delay(150L)
            // When the in-app rate sheet should show, the guide is skipped and settings open only
            // if defaultToNotifySetting is set. onClick passes neither flag, so from there this
            // branch is never taken.
            if (checkInAppRate && InAppRateSheet.shouldShow()) {
                if (defaultToNotifySetting) {
                    context?.let { NotificationHelper.openNotificationSettings(it) }
                }
                return@launchInFragment
            }
            // Falls back to opening notification settings only when showGuide returns false and
            // defaultToNotifySetting is true; without content the generic comment guide text is
            // used.
            if (!NotificationHelper.showGuide(
                    requireContext(),
                    content ?: getString(WordingR.string.comment_notification_guide_alert),
                    permissionLauncher
                ) && defaultToNotifySetting) {
                context?.let { NotificationHelper.openNotificationSettings(it) }
            }
        }
    }
}
