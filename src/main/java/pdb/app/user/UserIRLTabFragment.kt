/*
 * Shows a user's IRL story cards in a horizontal list and lets the profile owner add, replace,
 * delete or retry uploading them. Emissions of the view model's uState flow drive the StateLayout,
 * the adapter items and a blocking dialog for flagged content. Taps reach onItemClick through the
 * adapter's item view provider, open bottom action sheets, and end in view model calls or the
 * image picker. The pendingStoryId field links a tap to the later picker result, so it must be set
 * before the result arrives, and it is cleared as soon as the result is read.
 */
package pdb.app.user

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import pdb.app.base.common.PickImages
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BottomAction
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserContext
import pdb.app.user.databinding.FragmentUserIrlTabBinding
import pdb.app.user.irl.UserProfileCardAdapter
import unnamed.ActionDialog
import unnamed.AddStoryCard
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.StoryItem
import unnamed.StoryCard
import unnamed.ViewBindingProperty
import unnamed.getColorCompat as getColor
import unnamed.onChanged
import unnamed.randomId

class UserIRLTabFragment : BaseUserFragment<HomeUserProfileViewModel>(
    R.layout.fragment_user_irl_tab,
    HomeUserProfileViewModel::class.java,
    true
), OnItemClickListener {
    /**
     * Reads the user id from the arguments on first use and throws if the key is missing, which
     * happens when the fragment was not created through newInstance.
     */
    private val userIdLazy = lazy {
        requireArguments().getString(USER_ID_KEY)!!
    }
    private val userId by userIdLazy

    companion object {
        private const val USER_ID_KEY = "id"

        /**
         * The way to create this fragment, since userId depends on the argument stored here.
         */
        fun newInstance(userId: String) = UserIRLTabFragment().apply {
            arguments = Bundle().apply { putString(USER_ID_KEY, userId) }
        }
    }

    /**
     * The binding is built by ViewBindingFactory, which handles a root view that is a StateLayout.
     */
    private val binding by ViewBindingProperty(ViewBindingFactory())

    private val profileCardAdapter = UserProfileCardAdapter()

    // Story to be replaced by the next picked image; null adds a new story.
    private var pendingStoryId: String? = null

    /**
     * The target id is copied and cleared before the upload starts, so a later pick cannot reuse
     * it. A cancelled pick (null or empty list) still clears it, and only the first picked image
     * is used.
     */
    private val pickImageLauncher = registerForActivityResult(PickImages()) { uris ->
        val targetId = pendingStoryId
        pendingStoryId = null
        uris?.firstOrNull()?.let { uploadTempImage(it, targetId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvStories.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvStories.adapter = profileCardAdapter
        // Sends item clicks from the adapter back to this fragment's onItemClick.
        profileCardAdapter.setItemViewProvider(this)

        launchInLifecycle {
            // Each emission can update the load state, the card list and the block dialog
            // separately.
            viewModel.uState.collect {
                it.irlState.onChanged {
                    stateLayout.setCurrentState(this)
                }
                it.stories.onChanged {
                    profileCardAdapter.setItems(this)
                    // Only counted on the viewer's own profile: a list of one AddStoryCard and
                    // three StoryCards sets myStoryCount to 3.
                    if (UserContext.isCurrentUser(userId)) {
                        HomeUserProfileViewModel.myStoryCount = count { it is StoryCard }
                    }
                }
                it.irlContentBlock.onChanged {
                    // An empty block id means nothing is blocked, so no dialog is shown.
                    if (isNotEmpty()) {
                        showBlockDialog(this)
                    }
                }
            }
        }

        // Retry after an error and the first load make the same loadStories call for this user.
        stateLayout.setOnErrorRetryClick {
            viewModel.loadStories(userId)
        }
        viewModel.loadStories(userId)
    }

    /**
     * Each upload gets a fresh id prefixed "temp_" so the view model can track the local item; a
     * non-null replaceId names the story to replace, null adds a new one.
     */
    private fun uploadTempImage(uri: Uri, replaceId: String?) {
        val tempId = "temp_${randomId()}"
        viewModel.uploadStoryImage(tempId, uri, replaceId)
    }

    /**
     * The dialog cannot be dismissed without an action, so the user must either replace the image
     * or open the guideline. The blockId is passed on to the action handler.
     */
    private fun showBlockDialog(blockId: String) {
        ActionDialog(
            context = requireContext(),
            title = getString(pdb.app.wording.R.string.irl_content_block_title),
            content = getString(pdb.app.wording.R.string.irl_content_block_content),
            cancelable = false,
            listener = { onBlockDialogAction(blockId, it) }
        ).addActionArray(arrayOf(
            ActionDialog.Action(
                id = pdb.app.base.R.id.common_replace,
                text = getString(pdb.app.wording.R.string.common_replace),
            ),
            ActionDialog.Action(
                id = pdb.app.base.R.id.common_share,
                text = getString(pdb.app.wording.R.string.irl_read_community_guideline),
            ),
        )).show()
    }

    /**
     * Setting pendingStoryId just after launch still reaches the result callback, because that
     * callback only runs once the picker returns. The guideline action routes to the configured
     * link, or to a fixed link when the config has none.
     */
    private fun onBlockDialogAction(blockId: String, view: View) {
        if (view.id == pdb.app.base.R.id.common_replace) {
            pickImageLauncher.launch(Unit)
            pendingStoryId = blockId
        } else if (view.id == pdb.app.base.R.id.common_share) {
            val link = userContext.getConfigsFlow().value.urlConfig?.communityGuideLineLink
                ?: "https://www.community.example/rules_guidelines"
            Router.tryRoute(link)
        }
    }

    /**
     * Only the delete button acts; cancel and the title cell do nothing.
     */
    private fun onStoryDeleteClick(storyCard: StoryCard, view: View) {
        if (view.id == pdb.app.base.R.id.common_delete) {
            viewModel.deleteStory(storyCard)
        }
    }

    /**
     * Only called from onItemClick for StoryCard items, so the casts hold.
     */
    private fun onStoryActionClick(item: StoryItem, view: View) {
        when (view.id) {
            pdb.app.base.R.id.common_edit -> {
            }

            // Remembers the story id so the picked image replaces this story instead of adding a
            // new one.
            pdb.app.base.R.id.common_replace -> {
                pendingStoryId = (item as StoryCard).story.id
                pickImageLauncher.launch(Unit)
            }

            // Delete opens a second sheet to confirm before anything is removed.
            pdb.app.base.R.id.common_delete -> {
                showStoryActionSheet(item as StoryCard)
            }
        }
    }

    /**
     * The cell with id 0 serves as a title, and only the delete button's id triggers a deletion in
     * onStoryDeleteClick.
     */
    private fun showStoryActionSheet(card: StoryCard) {
        val actions = arrayOf(
            BottomAction.ActionGroup(arrayOf(
                BottomAction.TextCell(
                    id = 0,
                    text = getString(pdb.app.wording.R.string.profile_story_delete_confirm_title),
                    textColor = getColor(pdb.app.base.R.color.gray_02),
                ),
                BottomAction.ButtonCell(
                    id = pdb.app.base.R.id.common_delete,
                    text = getString(pdb.app.wording.R.string.common_delete),
                    textColor = getColor(pdb.app.base.R.color.sematic_error),
                    showDivider = true,
                ),
            )),
            BottomAction.ActionGroup(arrayOf(
                BottomAction.ButtonCell(
                    id = pdb.app.base.R.id.common_cancel,
                    text = getString(pdb.app.wording.R.string.common_cancel),
                    textColor = getColor(pdb.app.base.R.color.gray_01),
                    fontWeight = 600,
                ),
            )),
        )
        BottomAction.newInstance(actions, listener = { onStoryDeleteClick(card, it) })
            .show(parentFragmentManager, "BottomAction")
    }

    /**
     * On another user's profile, taps on stories do nothing. On the viewer's own profile, tapping
     * the state view of a failed upload retries it, and any other tap opens the replace/delete
     * sheet. The add card opens the picker with no target, so the image becomes a new story.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is UserProfileCardAdapter) {
            // Any item that is neither a StoryCard nor an AddStoryCard, null included, does
            // nothing.
            val item = profileCardAdapter.getItemOrNull(position)
            if (item is StoryCard) {
                if (!UserContext.isCurrentUser(userId)) {
                    return
                }
                if (view.id == R.id.tvState && item.story.localState == LoadState.ERROR) {
                    viewModel.retryUploadStory(item)
                    return
                }
                val actions = arrayOf(
                    BottomAction.ActionGroup(arrayOf(
                        BottomAction.TextCell(
                            id = 0,
                            text = getString(pdb.app.wording.R.string.edit_your_profile),
                            textColor = getColor(pdb.app.base.R.color.gray_01),
                        ),
                        BottomAction.ButtonCell(
                            id = pdb.app.base.R.id.common_replace,
                            text = getString(pdb.app.wording.R.string.common_replace),
                            textColor = getColor(pdb.app.base.R.color.gray_01),
                            showDivider = true,
                        ),
                        BottomAction.ButtonCell(
                            id = pdb.app.base.R.id.common_delete,
                            text = getString(pdb.app.wording.R.string.common_delete),
                            textColor = getColor(pdb.app.base.R.color.sematic_error),
                            showDivider = true,
                        )
                    )),
                    BottomAction.ActionGroup(arrayOf(
                        BottomAction.ButtonCell(
                            id = pdb.app.base.R.id.common_cancel,
                            text = getString(pdb.app.wording.R.string.common_cancel),
                            textColor = getColor(pdb.app.base.R.color.gray_01),
                            fontWeight = 600,
                        ),
                    ))
                )
                BottomAction.newInstance(actions, listener = { onStoryActionClick(item, it) })
                    .show(parentFragmentManager, "BottomAction")
            } else if (item is AddStoryCard) {
                pendingStoryId = null
                pickImageLauncher.launch(Unit)
            }
        }
    }

    // Binds to the content view of a StateLayout root, falling back to the root view itself.
    class ViewBindingFactory : (Fragment) -> FragmentUserIrlTabBinding {
        /**
         * Needs the fragment's view to exist, so the binding can only be built while the view is
         * alive.
         */
        override fun invoke(fragment: Fragment): FragmentUserIrlTabBinding {
            val view = fragment.requireView()
            return if (view is StateLayout) {
                FragmentUserIrlTabBinding.bind(view.getContentView() ?: fragment.requireView())
            } else {
                FragmentUserIrlTabBinding.bind(fragment.requireView())
            }
        }
    }
}
