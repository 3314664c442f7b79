/*
 * Lets the user edit what their profile shows: personality picks, pronouns, whether age and region
 * are shown, the region division, and today's feeling status. onViewCreated reads one snapshot of
 * the user info and configs, wires each control, and sends every change straight to
 * UserProfileSettingViewModel; the top bar confirm only resends the personality selection. Two
 * lifecycle coroutines keep the feeling view and the region division list in step with their
 * flows. PronounOption is a Parcelable parent entry with its sub-options and picked entries, used
 * by both the pronoun and region pickers.
 */
package pdb.app.user.setting.personality

import android.os.Bundle
import android.os.Parcel
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import pdb.app.base.R
import pdb.app.base.ui.ColOptionSelectSheet
import pdb.app.base.wigets.OptionPickerListView
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.RouterURLSpan
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.chat.bubble.BubbleFeelingSheet
import pdb.app.chat.bubble.FeelingStatusView
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserContext
import pdb.app.user.databinding.FragmentProfilePickPersonalityBinding
import pdb.app.user.setting.UserProfileSettingViewModel
import unnamed.FragmentViewBindingDelegate
import unnamed.OptionPickerController
import unnamed.getColorCompat
import unnamed.ifNullOrEmpty
import unnamed.onChanged as onData
import unnamed.gone
import unnamed.setRadius
import pdb.app.user.R as UserR
import pdb.app.wording.R as WordingR

class PersonalityPickFragment :
    BaseUserFragment<UserProfileSettingViewModel>(
        UserR.layout.fragment_profile_pick_personality,
        UserProfileSettingViewModel::class.java,
        true
    ), View.OnClickListener {
    // Binds to the content view of a StateLayout root when there is one.
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentProfilePickPersonalityBinding.bind(root.contentView() ?: fragment.requireView())
        } else {
            FragmentProfilePickPersonalityBinding.bind(fragment.requireView())
        }
    }
    /**
     * Created in onViewCreated; while it is still null, a confirm click does nothing.
     */
    private var optionPickerController: OptionPickerController? = null
    /**
     * Set to the pronoun option last edited through the selection sheet.
     */
    private var selectedOption: OptionPickerListView.Option? = null
    /**
     * Set to the region option last edited through the selection sheet.
     */
    private var selectedRegionOption: OptionPickerListView.Option? = null


    override fun onClick(v: View?) {
        // A null view or an id not listed here falls through with no action.
        when (v?.id) {
            R.id.nav_back -> {
                parentFragmentManager.popBackStack()
            }
            R.id.appTopBarConfirm -> {
                optionPickerController?.let {
                    // Sends the controller's full current selection, the same call that onPick
                    // makes on each pick.
                    viewModel.update(it.selection().picked())
                }
            }
            UserR.id.feelingTodayAction -> {
                // 弹出 dialog
                BubbleFeelingSheet().show(parentFragmentManager, "BubbleFeelingSheet")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root and the top bar both route their clicks to onClick, which tells them apart by
        // view id.
        binding.root.setOnClickListener(this)
        binding.appTopBar.setClickListener(this)
        binding.rvOptions.setRadius(8)
        binding.rvPronounOptions.setRadius(8)

        val profileId = userContext.getUserId()
        optionPickerController = PersonalityOptionPicker(profileId, binding.rvOptions, this)

        // Read once here; the age and region labels built from it do not change when the flow
        // emits again.
        val userInfo = userContext.userInfoFlow().value

        val ageSwitcher = Switcher(requireContext())
        val regionSwitcher = binding.regionSwitcher

        fun updateAgeAction(switcher: Switcher) {
            // The age is appended only when user info exists and the switch is on. For example,
            // checked with age 25 gives the show_my_age text followed by " (25)".
            val shownInfo = if (userInfo == null) null else if (!switcher.isChecked()) null else userInfo
            var text = getString(WordingR.string.show_my_age)
            shownInfo?.ageStatus?.let { ageStatus -> text += " (${ageStatus.age})" }
            binding.showAgeAction.setActionText(text)
        }

        fun updateRegionText(switcher: Switcher) {
            val shownInfo = if (userInfo == null) null else if (!switcher.isChecked()) null else userInfo
            var text = getString(WordingR.string.show_my_region)
            shownInfo?.region()?.let { region ->
                text += " (${region.wording.ifNullOrEmpty { region.emoji }})"
            }
            binding.tvShowMyRegion.text = text
        }

        // Null user info or a null ageStatus leaves the switch unchecked.
        ageSwitcher.setChecked(userInfo?.ageStatus?.shown == true)
        updateAgeAction(ageSwitcher)
        ageSwitcher.setOnClickListener {
            // The toggle comes first so the label and the value sent to the view model both
            // reflect the new state.
            ageSwitcher.toggle()
            updateAgeAction(ageSwitcher)
            viewModel.updateAgeShown(ageSwitcher.isChecked())
        }
        regionSwitcher.setChecked(userInfo?.region?.shown == true)
        updateRegionText(regionSwitcher)
        regionSwitcher.setOnClickListener {
            regionSwitcher.toggle()
            updateRegionText(regionSwitcher)
            viewModel.updateRegionShown(regionSwitcher.isChecked())
            // The division row shows only when the switch is on and the divisionData collector has
            // already set options.
            binding.regionState.isVisible = regionSwitcher.isChecked() && binding.regionState.getOptions().isNotEmpty()
        }
        binding.showAgeAction.attachCustomView(ageSwitcher)

        val feelingView = FeelingStatusView(requireContext())
        binding.feelingTodayAction.attachCustomView(feelingView)
        binding.feelingTodayAction.setOnClickListener(this)
        launchInLifecycle {
            // Reads from UserContext.requireContext, not the fragment's userContext. A null
            // relationshipStatus passes null to setStatus.
            UserContext.requireContext.userInfoFlow().map { it?.relationshipStatus }.collectLatest {
                feelingView.setStatus(it?.shownId())
            }
        }

        // Region division allows one pick. The sheet's childFragmentManager is passed under the
        // name parentFragmentManager.
        binding.regionState.onOptionClick = { option, position ->
            val parentFragmentManager = childFragmentManager
            ColOptionSelectSheet.show(
                parentFragmentManager,
                option,
                maxSelected = 1
            ) { ids ->
                selectedRegionOption = option
                // Clearing before adding makes the picked list equal the returned ids. Null ids
                // leave nothing picked.
                option.clearPicked()
                ids?.forEach {
                    option.addPickedOption(it)
                }
                binding.regionState.refreshItem(position)
                // Sends the first picked sub-option, or the parent option itself when nothing is
                // picked.
                viewModel.updateRegionState(
                    option.pickedOption()?.firstOrNull() ?: option
                )
            }
        }

        launchInLifecycle {
            viewModel.uiStateFlow.collectLatest {
                it.divisionData.onData { result ->
                    result?.let {
                        // Only the first entry of the pair's first list is used, as the user's
                        // current division.
                        val materialDivision = result.first?.firstOrNull()
                        val divisionData = result.second
                        val divisions = divisionData.divisions ?: return@let
                        // Each early return leaves regionState as it was when there are no
                        // divisions, the type is empty, or the list is null.
                        if (divisions.type.isEmpty()) return@let
                        val options = divisions.list?.map {
                            PronounOption(it.id, it.name)
                        } ?: return@let
                        // All divisions are wrapped in one parent with id "0". It is preselected
                        // with the sub-option whose id matches the current division, if any.
                        val parentOptions = PronounOption(
                            id = "0",
                            name = divisions.typeWording,
                            subOptions = options,
                            pickedOptions = options.find { option ->
                                option.id() == materialDivision?.id
                            }?.let { arrayListOf<OptionPickerListView.Option>(it) }
                        )

                        binding.regionState.setOptions(listOf(parentOptions))
                        // The switch alone decides visibility here, since one option has just been
                        // set.
                        binding.regionState.isVisible =
                            binding.regionSwitcher.isChecked()

                    }
                }
            }
        }

        // Uses the configured guide link, falling back to the fixed link when that is null or
        // empty.
        val guideUrl = userContext.getConfigsFlow().value.urlConfig?.flairsGuideLink.ifNullOrEmpty {
            "https://wiki.example/books/dictionary-faq/page/like-minded-friends#bkmrk-what-are-the-flairs%3F"
        }

        // Both hints are built but start hidden.
        binding.tvRegionHint.gone()
        binding.tvRegionHint.text = SpannedString(PBDTextView.SpanBuilder {}.apply {
            append(getString(WordingR.string.show_my_region_hint))
            append(" ")
            // The trailing wording links to the guide URL with no underline, in the link colour.
            inSpans(
                RouterURLSpan(guideUrl, underlined = false),
                ForegroundColorSpan(getColorCompat(R.color.sematic_link))
            ) {
                append(getString(WordingR.string.invorrect_with_question))
            }
        })
        binding.tvAgeHint.gone()
        binding.tvAgeHint.text = SpannedString(PBDTextView.SpanBuilder {}.apply {
            append(getString(WordingR.string.show_my_age_hint))
            append(" ")
            inSpans(
                RouterURLSpan(guideUrl, underlined = false),
                ForegroundColorSpan(getColorCompat(R.color.sematic_link))
            ) {
                append(getString(WordingR.string.invorrect_with_question))
            }
        })


        val pronounsConfig = userContext.getConfigsFlow().value.pronounsConfig

        // Only a null config list falls back to the three built-in pronouns. An empty configured
        // list is kept as it is.
        var pronounOptions = pronounsConfig?.pronouns?.map {
            PronounOption(it)
        } ?: run {
            listOf(
                PronounOption(getString(WordingR.string.pronou_he_him)),
                PronounOption(getString(WordingR.string.pronou_she_her)),
                PronounOption(getString(WordingR.string.pronou_they_them)),
            )
        }

        val genderStatus = userInfo?.genderStatus

        binding.rvPronounOptions.run {
            isVisible = true
            // Pronouns allow up to two picks.
            onOptionClick = { option, position ->
                val parentFragmentManager = childFragmentManager
                ColOptionSelectSheet.show(
                    parentFragmentManager,
                    option,
                    maxSelected = 2
                ) { ids ->
                    selectedOption = option
                    option.clearPicked()
                    ids?.forEach {
                        option.addPickedOption(it)
                    }
                    binding.rvPronounOptions.refreshItem(position)
                    // Sends the whole parent option, with its refreshed picked list, as the second
                    // argument.
                    viewModel.update(null, option)
                }
            }

            setOptions(
                listOf(
                    PronounOption(
                        id = "0",
                        name = getString(WordingR.string.Pronouns),
                        subOptions = pronounOptions,
                        pickedOptions = genderStatus?.pronouns?.let { pronouns ->
                            ArrayList<OptionPickerListView.Option>(
                                pronouns.mapNotNull { pronoun ->
                                    pronounOptions.find {
                                        // Saved pronouns are matched by display name. mapNotNull
                                        // drops any name that is not among the current options.
                                        it.name == pronoun
                                    }
                                }
                            )
                        }
                    )
                )
            )
        }
    }


    /**
     * 个性选项。
     */
    inner class PersonalityOptionPicker(
        profileId: String,
        systemPicker: OptionPickerListView,
        fragment: PersonalityPickFragment
    ) : OptionPickerController(
        profileId,
        systemPicker,
        fragment
    ) {
        /**
         * Snapshot taken when the picker is built, used to preselect saved personalities.
         */
        private val personalities = host().userContext.userInfoFlow().value?.personalities

        override fun shouldPick(option: OptionPickerListView.Option): Boolean {
            // Only options with ids "1", "2" or "6" can be picked. For those, the saved
            // personality whose system equals the option name is found (first match only), and the
            // sub-option with the same name is marked picked.
            val can = option.id() == "1" || option.id() == "2" || option.id() == "6"
            if (can && !personalities.isNullOrEmpty()) {
                personalities?.find { it.system == option.name() }?.let {
                    option.subOptions()?.find { item -> it.personality == item.name() }?.let {
                        option.addPickedOption(it)
                    }
                }
            }
            return can
        }

        override fun onPick(option: OptionPickerListView.Option) {
            // Every pick sends the whole selection, not just the changed option.
            this@PersonalityPickFragment.viewModel.update(selection().picked())
        }
    }

    /**
     * Reports the fixed system "pronoun" for both pronoun and region entries.
     */
    data class PronounOption(
        val id: String,
        val name: String = id,
        var pickedOptions: ArrayList<OptionPickerListView.Option>? = null,
        val subOptions: List<OptionPickerListView.Option>? = null
    ) : OptionPickerListView.Option {
        override fun id(): String {
            return id
        }

        override fun name(): String {
            return name
        }

        override fun system(): String {
            return "pronoun"
        }

        override fun pickedOption(): MutableList<OptionPickerListView.Option>? {
            return pickedOptions
        }

        /**
         * Removing any entry with the same id first keeps ids unique; the option is then appended
         * at the end.
         */
        override fun addPickedOption(option: OptionPickerListView.Option) {
            if (pickedOptions == null) {
                pickedOptions = ArrayList()
            }
            pickedOptions?.removeIf { it.id() == option.id() }
            pickedOptions?.add(option)
        }

        override fun clearPicked() {
            pickedOptions?.clear()
        }

        override fun removePickedOption(option: OptionPickerListView.Option) {
            pickedOptions?.removeIf { it.id() == option.id() }
        }

        override fun subOptions(): List<OptionPickerListView.Option>? {
            return subOptions
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order id, name, picked, sub-options must match the constructor order in
         * createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeOptionList(pickedOptions, flags)
            dest.writeOptionList(subOptions, flags)
        }

        /**
         * Writes 0 for null. Otherwise it writes 1, then the size, then each item, so a two-item
         * list becomes 1, 2, item, item.
         */
        private fun Parcel.writeOptionList(options: List<OptionPickerListView.Option>?, flags: Int) {
            if (options == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(options.size)
                options.forEach {
                    writeParcelable(it, flags)
                }
            }
        }

        companion object CREATOR : android.os.Parcelable.Creator<PronounOption> {
            override fun createFromParcel(parcel: Parcel): PronounOption {
                return PronounOption(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readOptionList(),
                    parcel.readOptionList()
                )
            }

            override fun newArray(size: Int): Array<out PronounOption?> {
                return arrayOfNulls(size)
            }

            private fun Parcel.readOptionList(): ArrayList<OptionPickerListView.Option>? {
                return if (readInt() == 0) {
                    null
                } else {
                    // Items are read with this class's loader. The unchecked cast treats the
                    // nullable list as a list of options.
                    val size = readInt()
                    val items = ArrayList<OptionPickerListView.Option?>(size)
                    (0 until size).forEach { _ ->
                        items.add(readParcelable(PronounOption::class.java.classLoader))
                    }
                    @Suppress("UNCHECKED_CAST")
                    items as ArrayList<OptionPickerListView.Option>
                }
            }
        }
    }
}
