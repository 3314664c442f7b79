/*
 * Drives one screen that either creates a group or manages an existing one, with the cid argument
 * choosing the mode. onViewCreated passes that cid to the view model's init and then routes every
 * action view to onClick. A click either opens another screen (rename, all members, avatar crop,
 * language popup) or calls a view model action, some of them only after a confirmation dialog. A
 * single collector of the view model's state redraws each row, the member grid and the create
 * button. It closes the activity once creation succeeds, or once an existing group's info loads as
 * absent.
 */
package pdb.app.chat.groups

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import java.io.File
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import app.base.ui.popup.MenuPopup
import pdb.app.base.R
import pdb.app.base.common.PickImages
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.databinding.FragmentNewGroupBinding
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.fundation.CropImageFragment
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.FragmentBindingDelegate
import unnamed.LoadState
import unnamed.logError
import unnamed.navigateTo
import unnamed.withArgs

/**
 * A group's settings. Without a group (cid null) it creates one from a name, an avatar and a
 * language; with one it shows the members and offers mute, rename, invite link, leave, report and
 * disband.
 */
class ManageGroupInfoFragment : BaseUserNoStateFragment<ManageGroupInfoViewModel>(
    pdb.app.chat.R.layout.fragment_new_group,
    ManageGroupInfoViewModel::class.java,
    true
), View.OnClickListener {

    /**
     * The layout may be wrapped in a StateLayout; if so, the binding must be made from its content
     * view, otherwise from the fragment's root view.
     */
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentNewGroupBinding.bind(root.getContentView())
        } else {
            FragmentNewGroupBinding.bind(fragment.requireView())
        }
    }

    /**
     * This is read from the arguments on each access; a null or empty value means the screen
     * creates a new group.
     */
    private val cid: String? get() = arguments?.getString(KEY_CID)

    /**
     * The launcher is registered as a field so it exists before the fragment starts, as the
     * activity result API requires; only the first picked uri goes on to cropping, and a cancelled
     * pick (null) does nothing.
     */
    private val imagePicker: ActivityResultLauncher<Unit> =
        registerForActivityResult(PickImages()) { uris -> uris?.firstOrNull()?.let { cropAvatar(it) } }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> activity?.onBackPressedDispatcher?.onBackPressed()
            pdb.app.chat.R.id.avatarAction -> imagePicker.launch(Unit)
            pdb.app.chat.R.id.nameAction -> navigateTo(EditGroupNameFragment())
            pdb.app.chat.R.id.languageAction -> showLanguages(v)
            // The new mute state is the opposite of the current one; a mute state that is null
            // (not yet loaded) counts as not muted, so the click asks to mute.
            pdb.app.chat.R.id.muteAction -> viewModel.updateMuteState(viewModel.state.value.muteState.data != true)
            pdb.app.chat.R.id.tvMemberViewAll -> navigateTo(AllMembersFragment())
            pdb.app.chat.R.id.shareAction -> shareInviteLink()
            // Both leave actions use the same confirmation dialog; the flag tells the view model
            // whether to report the group as well as leave it.
            pdb.app.chat.R.id.LeaveAction -> confirm(WordingR.string.group_leave_alert_tips) { viewModel.leaveGroup(false) }
            pdb.app.chat.R.id.ReportLeaveAction -> confirm(WordingR.string.group_report_leave) { viewModel.leaveGroup(true) }
            pdb.app.chat.R.id.DisbandAction -> confirm(WordingR.string.group_disband_alert_tips) { viewModel.disbandGroup() }
            pdb.app.chat.R.id.tvCreate -> {
                // A group needs a name, an avatar and a language; an empty name is refused here.
                if (viewModel.state.value.isReadyToCreate()) viewModel.createGroup()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is told which group (or none) before the state is collected below.
        viewModel.init(cid)
        // Creating mode covers both a missing and an empty cid; for example, newInstance(null) and
        // an argument of "" both show the create button.
        val creating = cid.isNullOrEmpty()
        binding.appTopBar.setClickListener(this)
        listOf(
            binding.avatarAction, binding.nameAction, binding.languageAction, binding.muteAction,
            binding.tvMemberViewAll, binding.shareAction, binding.LeaveAction, binding.ReportLeaveAction,
            binding.DisbandAction, binding.tvCreate,
        ).forEach { it.setOnClickListener(this) }
        binding.tvCreate.isVisible = creating
        binding.membersLayout.isVisible = !creating
        binding.muteAction.isVisible = !creating
        binding.shareAction.isVisible = !creating
        binding.LeaveAction.isVisible = !creating
        binding.ReportLeaveAction.isVisible = !creating
        // Disband starts hidden in both modes; the state collector shows it only once the member
        // type is known to be admin.
        binding.DisbandAction.isVisible = false

        val membersAdapter = GroupMembersAdapter()
        // The grid has four columns; with the eight-member cap below, the preview fills at most
        // two rows.
        binding.rvMembers.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvMembers.adapter = membersAdapter

        // collectLatest abandons a redraw still in progress when a newer state arrives, so only
        // the latest state is rendered.
        launchInLifecycle {
            viewModel.state.collectLatest { state ->
                state.name.data?.let { binding.nameAction.setValueText(it) }
                state.language.data?.let { binding.languageAction.setValueText(it.name) }
                state.related.data?.let { binding.relatedAction.setValueText(it.name) }
                // Once any crop result exists, the avatar row shows the OK text.
                state.avatarResult.data?.let { binding.avatarAction.setValueText(getString(WordingR.string.common_ok)) }
                binding.muteAction.setValueText(
                    getString(if (state.muteState.data == true) WordingR.string.chat_channel_unmute else WordingR.string.chat_channel_mute)
                )
                // Only the first eight members are previewed; the rest are reached through the
                // view-all action.
                state.members.data?.let { members -> membersAdapter.submitItems(members.take(8)) }
                // Only the group's admin may disband it.
                binding.DisbandAction.isVisible = !creating && state.memberType.data == "admin"
                binding.tvCreate.isEnabled = state.isReadyToCreate()
                binding.tvCreate.setLoading(state.createState.data == LoadState.LOADING)
                // Only the page's own load shows the full-screen loading state; the create request
                // shows its loading on the button instead.
                binding.stateLayout.setState(if (state.state.data == LoadState.LOADING) LoadState.LOADING else LoadState.NONE)
                // Creation success is checked first, so in create mode the activity closes as soon
                // as the create request succeeds.
                if (state.createState.data == LoadState.SUCCESS) {
                    activity?.finish()
                } else if (!creating && state.state.data == LoadState.SUCCESS && state.groupInfo.data == null) {
                    // Left or disbanded: the group is gone for the user.
                    activity?.finish()
                }
            }
        }
    }

    private fun cropAvatar(source: Uri) {
        // The timestamp gives each crop its own cache file, so an earlier crop's file is not
        // reused.
        val destination = Uri.fromFile(File(requireContext().cacheDir, "group_avatar_${System.currentTimeMillis()}"))
        // The crop uses a 1:1 ratio, and the cropped result goes to the view model.
        navigateTo(
            CropImageFragment.newInstance(source, destination, 1f, 1, { result ->
                viewModel.onCropedAvatar(result)
            })
        )
    }

    private fun showLanguages(anchor: View) {
        // Menu item ids are the list indexes, so the listener maps a picked item back with
        // getOrNull; an id outside the list is ignored.
        val languages = viewModel.getLanguages()
        MenuPopup(requireContext())
            .showMenus(languages.mapIndexed { index, language -> MenuPopup.MenuItem(index, language.name) }, listener = { item ->
                languages.getOrNull(item.id)?.let { viewModel.selectLanguage(it) }
            })
            .showAnchored(anchor)
    }

    private fun shareInviteLink() {
        // Without loaded group info there is no group id, and sharing does nothing.
        val groupId = viewModel.state.value.groupInfo.data?.data?.groupChat?.id ?: return
        launchInLifecycle {
            // Errors while fetching the link are logged and swallowed; each emitted link opens the
            // system share chooser as plain text.
            viewModel.getShareLink(groupId)
                .catch { it.logError() }
                .collect { link ->
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link.link),
                            null
                        )
                    )
                }
        }
    }

    private fun confirm(titleRes: Int, action: () -> Unit) {
        // Only the OK action runs the action; cancel does nothing.
        ActionDialog(requireContext(), getString(titleRes), null, listener = { if (it.id == R.id.common_ok) action() })
            .addActionArray(arrayOf(ActionDialog.Action(R.id.common_ok, getString(WordingR.string.common_ok)), ActionDialog.cancelAction()), false)
            .show()
    }

    companion object {
        /**
         * This argument key is shared by newInstance and the cid getter.
         */
        private const val KEY_CID = "cid"

        /** Null [cid] creates a new group. */
        fun newInstance(cid: String?): Fragment = ManageGroupInfoFragment().withArgs { putString(KEY_CID, cid) }
    }
}
