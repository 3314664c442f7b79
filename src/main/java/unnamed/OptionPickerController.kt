package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pdb.app.base.ui.ColOptionSelectSheet
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserViewModel
import pdb.app.network.bean.NoDataResult

/** A vote picker whose failed load can be tried again. */
interface VoteController {
    fun retry()
}

/**
 * Fills [systemPicker] with the vote systems (AnalysisRepo.voteSystemConfig: cache first, then the
 * network) and lets the user pick one personality of a system in a ColOptionSelectSheet.
 * [shouldPick] keeps a system in the list (and may pre-pick it); [initPicks] then marks what the
 * user already voted. After a pick, [onOptionSelected] runs (by default [onPick]).
 * [configs] carries the load state of the systems; [confirmEnabled] is true while some system is
 * picked.
 */
abstract class OptionPickerController(
    val profileId: String,
    val systemPicker: OptionPickerListView,
    val page: BaseUserFragment<out UserViewModel>,
    private val initPicks: ((List<OptionPickerListView.Option>) -> Unit)? = null,
) : VoteController {

    /** Votes and clears the votes of a profile's personality. */
    class VoteRepo(private val analysisRepo: AnalysisRepo = AnalysisRepo()) {
        /** Votes personality [personalityId] of system [systemId] for [profileId]. */
        suspend fun vote(profileId: String, systemId: String, personalityId: String): NoDataResult =
            analysisRepo.voteComment(profileId, systemId, personalityId)

        /** Clears the vote of system [systemId] for [profileId]. */
        suspend fun clearVote(profileId: String, systemId: String): NoDataResult =
            analysisRepo.deleteVote(systemId, profileId)
    }

    /** The options of the picker with what is picked. */
    class Selection(val options: List<OptionPickerListView.Option>) {
        /** The systems with a pick, each holding its picked sub-options. */
        fun picked(): List<OptionPickerListView.Option> = options.filter { !it.pickedOption().isNullOrEmpty() }
    }

    val repo = VoteRepo()

    private val configsState =
        MutableStateFlow<ResultState<List<OptionPickerListView.Option>>>(ResultState())
    val configs: StateFlow<ResultState<List<OptionPickerListView.Option>>> = configsState

    private val confirmState = MutableStateFlow(false)
    val confirmEnabled: StateFlow<Boolean> = confirmState

    private var loadJob: Job? = null

    init {
        systemPicker.onOptionClick = { option, position -> pick(option, position) }
        load()
    }

    fun host(): BaseUserFragment<out UserViewModel> = page

    fun selection(): Selection = Selection(systemPicker.getOptions())

    /** Whether [option] is shown; subclasses may pre-pick it here. */
    open fun shouldPick(option: OptionPickerListView.Option): Boolean = true

    /** After the user picked in [option]. */
    open fun onPick(option: OptionPickerListView.Option) {}

    open fun onOptionSelected(option: OptionPickerListView.Option) = onPick(option)

    override fun retry() = load()

    private fun load() {
        loadJob?.cancel()
        loadJob = page.lifecycleScope.launch {
            AnalysisRepo.voteSystemConfig().collect { state ->
                val systems = state.data?.filter { shouldPick(it) }
                if (systems != null) {
                    initPicks?.invoke(systems)
                    systemPicker.setOptions(systems)
                    updateConfirm()
                }
                configsState.value = ResultState(systems, state.state)
            }
        }
    }

    private fun updateConfirm() {
        confirmState.value = selection().picked().isNotEmpty()
    }

    private fun pick(option: OptionPickerListView.Option, position: Int) {
        if (!page.isAdded) return
        ColOptionSelectSheet.show(page.childFragmentManager, option, option.name()) { selected ->
            option.clearPicked()
            selected?.forEach { option.addPickedOption(it) }
            systemPicker.refreshItem(position)
            updateConfirm()
            onOptionSelected(option)
        }
    }
}
