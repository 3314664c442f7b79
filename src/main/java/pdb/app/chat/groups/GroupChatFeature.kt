/*
 * Puts a group avatar button in the chat screen's top bar and keeps it and the chat title in step
 * with the view model's list UI flow. bind() builds the avatar once and makes its click open group
 * management for the current group chat id. It then collects listUiFlow in the fragment's
 * lifecycle, setting the title from the group name and loading the logo as a circle. When the flow
 * asks for it and a logo exists, a one-time invite guide points at the avatar; a per-user stored
 * flag keeps it from appearing again.
 */
package pdb.app.chat.groups

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.guide.GuideView
import pdb.app.base.wigets.guide.TextArrowGuideView
import pdb.app.chat.ChatFragment
import pdb.app.chat.ChatViewModel
import pdb.app.chat.R
import pdb.app.common.UserContext
import pdb.app.common.billing.UsernameView
import pdb.app.wording.R as WordingR
import unnamed.ConfigManager
import unnamed.StatusBarUtils
import unnamed.dpToPx
import com.bumptech.glide.Glide
import unnamed.getGroupChatIdState
import unnamed.navigateTo
import unnamed.noRound
import unnamed.removeFromParent

internal class GroupChatFeature(private val chatFragment: ChatFragment, private val viewModel: ChatViewModel) {
    private var avatarView: PDBImageView? = null
    /**
     * Set before the stored flag is read, so later emissions in this instance skip the guide check
     * entirely, even the storage read.
     */
    private var shown = false

    private val fragmentContext: Context
        get() = chatFragment.requireContext()

    fun bind() {
        // On a repeated bind the existing avatar is made visible again; a newly created view is
        // already visible.
        avatarView?.isVisible = true
        // Creating only when null keeps repeated binds from adding a second avatar to the top bar.
        if (avatarView == null) {
            avatarView = PDBImageView(fragmentContext).apply {
                id = R.id.ivAvatar
                adjustViewBounds = true
                noRound()
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            chatFragment.binding.appTopBar.addRightView(avatarView!!) {
                it.width = dpToPx(32)
                it.height = it.width
                it.marginEnd = dpToPx(12)
            }
            avatarView?.setOnClickListener {
                // Clicks before chat data or a group chat id is known do nothing.
                val state = viewModel.chatDataFlow?.value ?: return@setOnClickListener
                val chatId = state.getGroupChatIdState() ?: return@setOnClickListener
                chatFragment.navigateTo(
                    ManageGroupInfoFragment.newInstance(chatId),
                )
            }
        }
        chatFragment.launchInLifecycle {
            viewModel.listUiFlow.collect {
                // The group's name is the chat's title.
                it.groupName?.let { name -> chatFragment.view?.findViewById<UsernameView>(R.id.tvChatUsername)?.setText(name) }
                val logo = it.logo
                // Without a logo the avatar keeps whatever image it had, and the invite guide is
                // not offered.
                if (logo != null) {
                    Glide.with(chatFragment)
                        .load(logo)
                        .circleCrop()
                        .into(avatarView!!)
                    // Compared with true because showInviteGuide may be null, which counts as no.
                    if (it.showInviteGuide == true) {
                        avatarView!!.showInviteGuideIfNeed()
                    }
                }
            }
        }
    }

    // The invite guide is shown at most once per user.
    private fun View.showInviteGuideIfNeed() {
        if (shown) return
        shown = true
        val config = ConfigManager
        val userPh = "groupInviteOne${UserContext.currentUserId}"
        // The key joins a fixed prefix with the current user id, so each user on the device gets
        // the guide once.
        if (config.kv().getBoolean(userPh, false)) return
        chatFragment.launchInLifecycle {
            GuideView(fragmentContext).apply {
                attachTo((chatFragment.binding.root)) {
                    // The callback given to attachTo clicks the avatar, which runs the same
                    // group-management navigation as a direct tap.
                    this@GroupChatFeature.avatarView?.performClick()
                }.setSteps(
                    listOf(
                        GuideView.Step(
                            "",
                            target = this@showInviteGuideIfNeed,
                            content = TextArrowGuideView(fragmentContext, null, 0, true)
                                .setTexts(WordingR.string.guide_group_invite_friends)
                                .alignArrowAbove(),
                        ) { _ ->
                            if (chatFragment.context == null) {
                                // If the fragment has lost its context by the time the step is
                                // laid out, removeFromParent is called instead of positioning it.
                                removeFromParent()
                            } else {
                                gravity = Gravity.END
                                marginEnd = dpToPx(26)
                                // Places the guide at the end side, 26dp in, below the status bar
                                // plus 64dp, near the top-bar avatar.
                                topMargin = StatusBarUtils.statusBarHeight() + dpToPx(64)
                            }
                        },
                    ),
                )
            }
        }
        // The flag is stored as soon as the guide is scheduled, so it counts as seen whether or
        // not the user interacts with it.
        config.kv().putBoolean(userPh, true)
    }

}
