/*
 * Drives a personality picker. The lambda given to the superclass clears every system's picks,
 * then marks the sub-option whose system and name match each of the user's personalities.
 * Selecting an option votes or clears the vote for the profile, shows a success toast and notifies
 * the optional callback.
 */
package unnamed

import pdb.app.base.R.drawable
import pdb.app.base.toast.AppToast
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserViewModel
import pdb.app.repo.Personality
import pdb.app.wording.R.string

class PersonalityOptionPicker(
    profileId: String,
    systemPicker: OptionPickerListView,
    page: BaseUserFragment<out UserViewModel>,
    userTyping: List<Personality>,
    private val onOptionPicked: ((OptionPickerListView.Option) -> Unit)?
) : OptionPickerController(
    profileId, systemPicker, page, { systems ->
        systems.forEach { it.clearPicked() }
        /**
         * A personality with no matching system or sub-option name is skipped without error.
         */
        for (personality in userTyping) {
            systems.firstOrNull { it.name() == personality.system }
                ?.apply {
                    subOptions()?.firstOrNull {
                        it.name() == personality.name()
                    }?.let {
                        addPickedOption(it)
                    }
                }
        }
    }
) {
    override fun onOptionSelected(option: OptionPickerListView.Option) {
        page.launchInLifecycle {
            try {
                val pickedOptions = option.pickedOption()
                // A null or empty pick list removes the vote; otherwise only the last picked
                // sub-option's id is voted for.
                val result = if (pickedOptions.isNullOrEmpty()) {
                    repo.clearVote(profileId, option.id())
                } else {
                    repo.vote(profileId, option.id(), pickedOptions.last().id())
                }
                // An error result ends here silently, with no toast and no callback.
                if (result.error.hasError()) return@launchInLifecycle
                AppToast.newToast()
                    .icon(drawable.ic_done)
                    .text(string.common_succes)
                    .show()
                onOptionPicked?.invoke(option)
            } catch (e: Throwable) {
                e.reportError(TAG)
            }
        }
    }
}

private const val TAG = "PersonalityOptionPicker"
