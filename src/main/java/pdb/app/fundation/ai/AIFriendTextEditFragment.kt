/*
 * Shows an edit screen for one text field of an AI friend: name, bio, profession or instruction.
 * newInstance puts the field type, the friend id and the current text into the arguments.
 * onViewCreated reads them back to set the title, hint, length limit and field height. Confirming,
 * by the top-bar button or the keyboard's Done key, goes through onClick to viewModel.updateEdit.
 * The view model's state flow then drives the loading spinner. A SUCCESS state pops the fragment
 * off the back stack.
 */
package pdb.app.fundation.ai

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import pdb.app.base.R
import pdb.app.base.wigets.StateLayout
import pdb.app.common.AbsEditFragment
import pdb.app.fundation.R as FundationR
import pdb.app.fundation.databinding.FragmentAiFriendInfoEditBinding
import pdb.app.wording.R as WordingR
import unnamed.FragmentBindingDelegate
import unnamed.LoadState
import unnamed.consume
import unnamed.hideKeyboard
import unnamed.makeCircular
import unnamed.selectEnd
import unnamed.setTextAndMoveCursor

class AIFriendTextEditFragment :
    AbsEditFragment<ManageAIFriendViewModel>(
        FundationR.layout.fragment_ai_friend_info_edit,
        ManageAIFriendViewModel::class.java, true
    ) {

    companion object {
        /**
         * The keys "scene", "id" and "content" must match the reads in editType, editId and
         * onViewCreated. id and content may be null.
         */
        fun newInstance(editType: EditType, id: String?, content: String?): AIFriendTextEditFragment {
            val fragment = AIFriendTextEditFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("scene", editType)
                putString("id", id)
                putString("content", content)
            }
            return fragment
        }
    }

    enum class EditType {
        Name,
        Bio,
        Profession,
        Instruction
    }

    // Binds against the StateLayout's content view when the root is wrapped in one.
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // If the StateLayout has no content view, binding falls back to the root itself.
        if (root is StateLayout) {
            FragmentAiFriendInfoEditBinding.bind(root.getContentView() ?: fragment.requireView())
        } else {
            FragmentAiFriendInfoEditBinding.bind(fragment.requireView())
        }
    }

    private val editType by lazy {
        // This is read lazily, so arguments must be set before first use. A missing "scene" makes
        // the cast throw.
        requireArguments().getSerializable("scene") as EditType
    }

    private val editId by lazy {
        requireArguments().getString("id")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appTopBar = this.binding.appTopBar
        val inputEditText = this.binding.editUsername
        val confirmBtn = setupTopBar(appTopBar, inputEditText)
        var title = ""
        var inputSize = 0
        // Each type sets a title and a character limit. For example, Name gets 30 characters and
        // Bio gets 1000. The limit is passed to bindLengthHint below.
        when (editType) {
            EditType.Name -> {
                title = super.getString(WordingR.string.common_name)
                inputSize = 30
            }

            EditType.Bio -> {
                title = super.getString(WordingR.string.common_bio)
                inputSize = 1000
            }

            EditType.Profession -> {
                title = super.getString(WordingR.string.ai_friend_profession)
                inputSize = 80
            }

            EditType.Instruction -> {
                title = super.getString(WordingR.string.ai_friend_secret_instruction)
                inputSize = 500
            }
        }

        // Every type except the single-line Name stretches the input to fill the parent's height.
        if (editType != EditType.Name) {
            binding.editUsername.layoutParams = binding.editUsername.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        binding.appTopBar.setTitle(title)
        binding.editUsername.hint = title

        confirmBtn.makeCircular()

        val content = requireArguments().getString("content")

        // Prefilled text leaves confirm disabled for Name and enabled for the other types. Without
        // content, setConfirmEnabled is not called here.
        if (content != null) {
            binding.editUsername.setTextAndMoveCursor(content)
            setConfirmEnabled(editType != EditType.Name)
        }

        bindLengthHint(
            this.binding.tvLengthHint, this.binding.editUsername,
            inputSize,
        )

        binding.editUsername.selectEnd(viewLifecycleOwner.lifecycleScope)

        // The keyboard's Done key runs the same path as tapping confirm. Returning true marks the
        // action as handled, and any other action is passed on.
        binding.editUsername.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmBtn.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        launchInLifecycle {
            viewModel.state.collect { state ->
                state.editTextState.consume {
                    when (it) {
                        LoadState.LOADING -> confirmBtn.setLoading(true)
                        // An ERROR state reveals three hint views and stops the spinner. The
                        // fragment stays open so the user can correct the text.
                        LoadState.ERROR -> {
                            binding.tvLetterLimit.visibility = View.VISIBLE
                            binding.tvTypeLimit.visibility = View.VISIBLE
                            binding.tvChoose.visibility = View.VISIBLE
                            confirmBtn.setLoading(false)
                        }

                        LoadState.SUCCESS -> {
                            confirmBtn.setLoading(false)
                            // Success closes the editor by popping the back stack.
                            parentFragmentManager.popBackStack()
                        }

                        else -> {
                            confirmBtn.setLoading(false)
                        }
                    }
                }
            }
        }

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.nav_back) {
            parentFragmentManager.popBackStack()
        }
        if (v?.id == R.id.appTopBarConfirm) {
            // This returns early once the fragment's view is gone, because the binding needs it.
            view ?: return
            val text = binding.editUsername.text ?: return
            // This local name hides the fragment's view property. It holds updateEdit's Boolean
            // result, and the keyboard is hidden only when that result is true.
            val view = viewModel.updateEdit(
                editType,
                editId,
                text.toString()
            )
            if (view) {
                hideKeyboard(binding.editUsername)
            }
        }
    }

}
