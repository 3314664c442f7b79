/*
 * A full-screen bottom sheet that lists feeling statuses, lets the user pick one and sends the
 * choice to the server. onViewCreated fills the list from the configured relationship wordings, or
 * from three built-in entries when none are configured, and preselects the row whose id matches
 * the current user's relationship status. A tap highlights the row, starts updateFeeling and shows
 * the row's guide text if it has one. updateFeeling posts the id through UserApi and copies the
 * status the server returns into the shared user info. The binding is set in onCreateView and read
 * by the later callbacks.
 */
package pdb.app.chat.bubble

import android.os.Bundle
import android.text.Spannable
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.wigets.PBDTextView
import pdb.app.chat.databinding.SheetChatBubbleFeelingBinding
import pdb.app.common.UserContext
import pdb.app.network.RelationWording
import pdb.app.repo.user.FeelingStatus
import pdb.app.wording.R as WordingR
import unnamed.ApiClient
import unnamed.IconSpan
import unnamed.Logger
import unnamed.OnItemClickListener
import unnamed.UserApi
import unnamed.dp
import unnamed.launchInLifecycle
import unnamed.report

class BubbleFeelingSheet : BaseBottomSheetDialogFragment(fullScreen = true), OnItemClickListener {

    /**
     * Set in onCreateView. onViewCreated dereferences it with !!, so it relies on onCreateView
     * having run first; the other callbacks use safe calls and do nothing while it is null.
     */
    private var binding: SheetChatBubbleFeelingBinding? = null

    private val statusAdapter = FeelingStatusAdapter()

    override fun onSheetStateChanged(state: Int) {

    }

    /**
     * Only the top bar gets the margin, not the passed view; nothing happens before the binding
     * exists.
     */
    override fun applyTopMargin(view: View, topMargin: Int) {
        binding?.appTopBar?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.topMargin = topMargin
        }
    }

    /**
     * Runs in a lifecycle-scoped coroutine. The loading indicator is dismissed on both the success
     * and the failure path, and any exception thrown inside the block is caught and logged.
     */
    fun updateFeeling(feelingId: Int) {
        launchInLifecycle {
            runCatching {
                showLoading()
                val resp = ApiClient.retrofit().create(UserApi::class.java)
                    .updateFeeling(
                        UserContext.currentUserId,
                        FeelingStatus(feelingId)
                    )
                resp.error.report()
                // Stores the relationshipStatus from the response rather than the requested id, so
                // local user info reflects what the server answered.
                UserContext.requireContext.modifyUserInfo {
                    it.copy(relationshipStatus = resp.data.relationshipStatus)
                }
                dismissLoading()
            }.onFailure {
                Logger.error(throwable = it)
                dismissLoading()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetChatBubbleFeelingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            rvStatus.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rvStatus.adapter = statusAdapter
            statusAdapter.setItemViewProvider(this@BubbleFeelingSheet)

            // Formats one sentence around the two wordings, then puts a 14dp cloud icon before the
            // first and a star icon before the second.
            tvStatusInfo.text = SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
                val timeWording = getString(WordingR.string.chat_bubble_feel_me_time)
                val relationWording = getString(WordingR.string.chat_bubble_feel_in_relation)
                append(getString(WordingR.string.feeling_turn_off_span, timeWording, relationWording))
                var idx = indexOf(timeWording)
                // A wording found at index 0 or not found (-1) gets no icon.
                if (idx > 0) {
                    // Two spaces go in and the icon span covers only the first, so one space
                    // separates icon and word. Example: a wording at 10 moves to 12, and the icon
                    // spans 10 to 11.
                    insert(idx, "  ")
                    val icon = IconSpan(
                        requireContext(),
                        R.drawable.img_cloud,
                        drawable = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.img_cloud
                        )?.also {
                            it.setBounds(0, 0, 14.dp, 14.dp)
                        }
                    )
                    setSpan(icon, idx, idx + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                // Searched after the first insertion, so this index already includes the two added
                // characters.
                idx = indexOf(relationWording)
                if (idx > 0) {
                    insert(idx, "  ")
                    val icon = IconSpan(
                        requireContext(),
                        R.drawable.img_star,
                        drawable = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.img_star
                        )?.also {
                            it.setBounds(0, 0, 14.dp, 14.dp)
                        }
                    )
                    setSpan(icon, idx, idx + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                // Appended last, so it does not shift the indices used for the icon spans.
                append(getString(WordingR.string.bubbling_feeling_status_cloud))
            })

            // Configured wordings are used unless the list is null or empty; otherwise three
            // entries are built from string resources.
            val customWordings = UserContext.requireContext.getConfigsFlow().value
                .userPageConfig?.relationshipWordings.takeUnless { it.isNullOrEmpty() }
                ?: buildList<RelationWording> {
                    add(
                        RelationWording(
                            getString(WordingR.string.emoji_sun),
                            "",
                            0,
                            getString(WordingR.string.chat_bubble_feel_sunny)
                        )
                    )
                    add(
                        RelationWording(
                            getString(WordingR.string.emoji_moon),
                            "",
                            1,
                            getString(WordingR.string.chat_bubble_feel_cloudy)
                        )
                    )
                    add(
                        RelationWording(
                            getString(WordingR.string.emoji_star),
                            "",
                            2,
                            getString(WordingR.string.chat_bubble_feel_in_relation)
                        )
                    )
                }
            statusAdapter.replaceItems(customWordings)

            // Finds the first row whose id equals the user's current status id. With no match or
            // no user info this is -1, and coerceAtLeast turns it into 0, selecting the first row.
            val selectedIndex = customWordings
                .indexOfFirst { (UserContext.requireContext.userInfoFlow().value)?.relationshipStatus?.id == it.id }
                .coerceAtLeast(0)
            statusAdapter.selectSingle(selectedIndex)
            // Opens the sheet fully at once so the whole list is visible.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The highlight moves at once while the request runs in the background. A blank guide keeps
     * the current info text.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        statusAdapter.selectSingle(position)
        val selectedStatus: RelationWording = statusAdapter.getItem(position)
        updateFeeling(selectedStatus.id)
        if (selectedStatus.guide.isNotEmpty()) {
            binding?.tvStatusInfo?.text = selectedStatus.guide
        }
    }
}
