/*
 * Lets the user edit their education (degree level, graduation year and institution name) and
 * submit it through the shared UserProfileSettingViewModel. loadInstitution asks for the saved
 * record, and collecting uiStateFlow copies it into the input field, the two rows and the local
 * fields. DegreeLevelSheet and GraduationYearSheet write to the same local fields through
 * callbacks. After every change, updateConfirmEnabled decides whether submit is allowed. Submit
 * sends the local values to updateInstitution, and the button's spinner follows
 * institutionUpdateState.
 */
package pdb.app.user.setting.education

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R
import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.PBDEditTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.network.EducationLevel
import pdb.app.user.databinding.FragmentUserEducationBinding
import pdb.app.user.setting.UserProfileSettingViewModel
import unnamed.FragmentViewBindingDelegate
import unnamed.LoadState
import unnamed.dp
import unnamed.getColor
import unnamed.navigateBack
import unnamed.onChanged
import unnamed.showKeyboard as requestFocusDelayed
import unnamed.setEnabledState
import pdb.app.user.R as UserR
import pdb.app.wording.R as WordingR

class EducationFragment : BaseUserNoStateFragment<UserProfileSettingViewModel>(
    UserR.layout.fragment_user_education,
    UserProfileSettingViewModel::class.java,
    true
), View.OnClickListener {

    // 根布局为 StateLayout 时绑定其内容视图
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // If the StateLayout reports no content view, the binding falls back to the root view
            // itself.
            FragmentUserEducationBinding.bind(root.getContentView() ?: fragment.requireView())
        } else {
            FragmentUserEducationBinding.bind(fragment.requireView())
        }
    }
    private var confirmButton: LoadingTextView? = null
    /**
     * Holds the chosen degree, set either from loaded data or from the degree sheet, and must be
     * non-null before submit is enabled.
     */
    private var selectedLevel: EducationLevel? = null
    /**
     * Null means no year has been chosen yet, and a loaded year of zero or below is also stored as
     * null.
     */
    private var graduationYear: Int? = null
    private var institutionInput: PBDEditTextView? = null // 保存输入框引用

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setClickListener(this)
        val btnConfirm = binding.appTopBar.addLoadingAction(R.id.appTopBarConfirm, getString(WordingR.string.common_submit))
        confirmButton = btnConfirm
        // Submit starts disabled and dimmed, and updateConfirmEnabled re-enables it once all three
        // values are present.
        btnConfirm.isEnabled = false
        btnConfirm.alpha = 0.3f

        // 初始化 institutionInput，并设置 TextWatcher
        val input = PBDEditTextView(requireContext()).apply {
            setTextColor(getColor(R.color.gray_02))
            setHintTextColor(getColor(R.color.gray_04))
            textSize = 14f
            setHint(WordingR.string.common_Institution)
            background = null
            gravity = Gravity.END
            minWidth = 80.dp()
            // Institution names are limited to 30 characters.
            filters = arrayOf(InputFilter.LengthFilter(30))
        }
        // The submit state is re-checked after every edit of the institution text, including the
        // setText made when data loads.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateConfirmEnabled()
            }
        })
        institutionInput = input // 保存引用
        binding.institutionAction.attachCustomView(input)

        // The saved education arrives asynchronously through uiStateFlow, which is collected
        // below.
        viewModel.loadInstitution()
        binding.degreeAction.setOnClickListener(this)
        binding.graduationAction.setOnClickListener(this)
        binding.institutionAction.setOnClickListener(this)

        // Sends the selected level's id, the institution text with surrounding spaces trimmed, and
        // the graduation year.
        btnConfirm.setOnClickListener {
            viewModel.updateInstitution(
                selectedLevel!!.id,
                input.text.toString().trim(),
                graduationYear!!
            )
        }

        // collectLatest cancels handling of an older state when a newer one is emitted.
        launchInLifecycle {
            viewModel.uiStateFlow.collectLatest { state ->
                state.institution.onChanged {
                    // Inside onChanged the receiver is the loaded record, so institution,
                    // graduationYear and educationLevel here are its fields, and the fragment's
                    // own fields are reached through this@EducationFragment.
                    input.setText(institution)
                    // A loaded year of 2020 is kept and shown, while 0 becomes null and leaves the
                    // graduation row unchanged.
                    val _year = graduationYear.takeIf { it > 0 }
                    this@EducationFragment.graduationYear = _year
                    _year?.let {
                        binding.graduationAction.setBottomValue("$it")
                    }
                    binding.degreeAction.setBottomValue(educationLevel.level)
                    this@EducationFragment.selectedLevel = educationLevel
                    updateConfirmEnabled()
                }
                state.institutionUpdateState.onChanged {
                    // The spinner shows only while the update state is LOADING and is cleared for
                    // any other state.
                    btnConfirm.setLoading(this == LoadState.LOADING)
                }
            }
        }
    }

    /**
     * Submit is allowed only when the degree, non-empty institution text and the year are all
     * present, and text made only of spaces still counts as non-empty here.
     */
    private fun updateConfirmEnabled() {
        val view = institutionInput
        confirmButton?.setEnabledState(
            selectedLevel != null && view?.text.isNullOrEmpty().not() && graduationYear != null
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.nav_back -> navigateBack()
            UserR.id.degreeAction -> {
                val sheet = DegreeLevelSheet()
                // Preselects the sheet with the locally chosen level, otherwise the loaded one,
                // passing its id under the "id" key, and no key is added when neither exists.
                val id = selectedLevel ?: viewModel.uiStateFlow.value.institution.value?.educationLevel
                sheet.arguments = Bundle().apply { id?.let { putString("id", it.id) } }
                sheet.setOnLevelSelected {
                    selectedLevel = it
                    binding.degreeAction.setBottomValue(it.level)
                    updateConfirmEnabled()
                }
                sheet.show(parentFragmentManager, "DegreeLevelSheet")
            }
            UserR.id.graduationAction -> {
                val sheet = GraduationYearSheet()
                sheet.setOnYearSelectedListener { year ->
                    graduationYear = year
                    binding.graduationAction.setBottomValue(year.toString())
                    updateConfirmEnabled()
                }
                sheet.show(parentFragmentManager, "GraduationYearSheet")
            }
            UserR.id.institutionAction -> {
                // Tapping the row moves focus to the institution input after a 100 ms delay, run
                // in the fragment's lifecycleScope.
                institutionInput?.requestFocusDelayed(lifecycleScope, 100L)
            }
        }
    }
}
