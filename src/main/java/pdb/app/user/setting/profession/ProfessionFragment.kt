/*
 * Edits the user's job and company on a settings screen. Two edit fields are built in code and
 * attached to cells in the layout. A top-bar submit action stays dimmed and disabled until an edit
 * re-checks the fields, and it sends the trimmed values to the view model. Saved works are
 * requested from the view model, and its UI state is collected to fill both fields and show a
 * loading spinner on submit while an update runs.
 */
package pdb.app.user.setting.profession

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.PBDEditTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.user.R
import pdb.app.user.databinding.FragmentUserProfessionBinding
import pdb.app.user.setting.UserProfileSettingViewModel
import pdb.app.base.R as BaseR
import pdb.app.wording.R as WordingR

import unnamed.DensityUtils
import unnamed.FragmentBindingDelegate
import unnamed.LaunchHelper
import unnamed.LoadState
import unnamed.UITools
import kotlinx.coroutines.flow.collectLatest
import unnamed.onChanged

class ProfessionFragment :
    BaseUserNoStateFragment<UserProfileSettingViewModel>(
        R.layout.fragment_user_profession,
        UserProfileSettingViewModel::class.java,
        true
    ),
    View.OnClickListener {

    /**
     * The binding is resolved from the fragment's view when first used, so it must not be read
     * before the view exists.
     */
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val rootView = fragment.requireView()
        // Inside a StateLayout the binding belongs to its content view
        val contentView = if (rootView is StateLayout) {
            // If the StateLayout has no content view yet, it binds to the root view instead.
            rootView.getContentView() ?: fragment.requireView()
        } else {
            fragment.requireView()
        }
        FragmentUserProfessionBinding.bind(contentView)
    }

    /**
     * Both stay null until onViewCreated assigns them, so the null-safe calls in onClick do
     * nothing before then.
     */
    private var jobInput: PBDEditTextView? = null
    private var companyInput: PBDEditTextView? = null

    /**
     * Submit is enabled when at least one field has text: job "Engineer" with an empty company
     * enables it, and both empty disables it. Text is checked untrimmed, so a lone space counts as
     * entered.
     */
    private fun refreshSubmitState(
        jobInput: PBDEditTextView,
        companyInput: PBDEditTextView,
        textView: LoadingTextView
    ) {
        val jobEntered = !jobInput.text.isNullOrEmpty()
        val companyEntered = !companyInput.text.isNullOrEmpty()
        UITools.setEnable(textView, jobEntered || companyEntered)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> LaunchHelper.navigateBack(this)
            // A tap anywhere on the cell is forwarded to its embedded input, and the keyboard is
            // shown through the fragment's lifecycleScope.
            R.id.jobAction -> jobInput?.let { UITools.showKeyboard(it, lifecycleScope, 100L) }
            R.id.companyAction -> companyInput?.let { UITools.showKeyboard(it, lifecycleScope, 100L) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setClickListener(this)
        val submitTextView = binding.appTopBar.addLoadingAction(
            BaseR.id.appTopBarConfirm,
            getString(WordingR.string.common_submit)
        )
        // The submit action starts dimmed and disabled, and refreshSubmitState is the only place
        // here that changes that.
        submitTextView.apply {
            alpha = 0.3f
            isEnabled = false
        }
        // The loaded job and company come back through uiStateFlow, which is collected at the end
        // of this method.
        viewModel.loadWorks()
        // Custom input fields
        val customJobInputView = PBDEditTextView(requireContext()).apply {
            setTextColor(LaunchHelper.getColor(this@ProfessionFragment, BaseR.color.gray_02))
            setHintTextColor(LaunchHelper.getColor(this@ProfessionFragment, BaseR.color.gray_04))
            textSize = 14f
            setHint(WordingR.string.common_job)
            background = null
            gravity = Gravity.END
            minWidth = DensityUtils.dp(80)
            // Input longer than 30 characters, including pasted text, is cut off by the filter.
            filters = arrayOf(InputFilter.LengthFilter(30))
        }
        val customCompanyInputView = PBDEditTextView(requireContext()).apply {
            setTextColor(LaunchHelper.getColor(this@ProfessionFragment, BaseR.color.gray_02))
            setHintTextColor(LaunchHelper.getColor(this@ProfessionFragment, BaseR.color.gray_04))
            textSize = 14f
            setHint(WordingR.string.profile_company_hint)
            background = null
            gravity = Gravity.END
            minWidth = DensityUtils.dp(80)
            filters = arrayOf(InputFilter.LengthFilter(30))
        }

        // These are kept in fields so that onClick can reach the inputs later.
        jobInput = customJobInputView
        companyInput = customCompanyInputView

        // Attach the inputs to their cells
        binding.jobAction.attachCustomView(customJobInputView)
        binding.companyAction.attachCustomView(customCompanyInputView)

        binding.jobAction.setOnClickListener(this)
        binding.companyAction.setOnClickListener(this)

        // TextWatchers
        customJobInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Both fields are re-checked on every edit, so clearing one while the other still
                // has text keeps submit enabled.
                refreshSubmitState(customJobInputView, customCompanyInputView, submitTextView)
            }
        })

        customCompanyInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState(customJobInputView, customCompanyInputView, submitTextView)
            }
        })

        // Submit
        submitTextView.setOnClickListener {
            // Both values are trimmed, so "  Dev  " is sent as "Dev", and either one may be an
            // empty string.
            viewModel.updateJob(
                customJobInputView.text.toString().trim(),
                customCompanyInputView.text.toString().trim()
            )
        }

        // State Observation
        launch {
            // collectLatest drops work on an older state as soon as a newer one arrives.
            viewModel.uiStateFlow.collectLatest { state ->
                state.works.onChanged {
                    // job and company are read from the works value, which is the receiver of this
                    // block.
                    UITools.setInputText(customJobInputView, job)
                    UITools.setInputText(customCompanyInputView, company)
                }
                state.workUpdateState.onChanged {
                    // The spinner shows only while the update state is LOADING, and any other
                    // state clears it.
                    submitTextView.setLoading(this == LoadState.LOADING)
                }
            }
        }
    }
}
