/*
 * Shows a bottom sheet form that either creates a new collection or edits an existing one, picking
 * the mode from the "id" argument. The companion's show packs id, title and content into the
 * arguments, and onViewCreated reads them back to set the heading and prefill both fields. Length
 * watchers on the name and description turn the confirm button on or off. On confirm, a coroutine
 * calls the update or create endpoint, posts the matching event on success and dismisses the
 * sheet. On error it re-enables the button and stays open.
 */
package pdb.app.common.collections

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pdb.app.base.R.color
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.R
import pdb.app.common.databinding.SheetCreateCollectionBinding
import pdb.app.common.track.Track
import pdb.app.repo.collections.CreateCollectionBody
import pdb.app.wording.R.string
import unnamed.AppEvents
import unnamed.CollectionClient
import unnamed.CollectionCreatedEvent
import unnamed.CollectionUpdatedEvent
import unnamed.NetworkClient
import unnamed.applyInputStyle
import unnamed.checkError
import unnamed.getColorCompat
import unnamed.launchInLifecycle
import unnamed.setClickEnabled
import unnamed.setTextValue
import unnamed.watchLengthLimit

class CreateCollectionSheet : BaseBottomSheetDialogFragment(false, true), View.OnClickListener {
    private var binding: SheetCreateCollectionBinding? = null
    /**
     * Lazy, so the arguments are read on first use; requireArguments throws if the sheet was built
     * without the bundle that show supplies.
     */
    private val argumentId by lazy { requireArguments().getString("id") }

    companion object {
        /**
         * Build the sheet through this method so the arguments exist; passing a null or empty
         * sheetId opens create mode.
         */
        fun show(
            fm: FragmentManager,
            sheetId: String?,
            title: String? = null,
            content: String? = null
        ) = CreateCollectionSheet().apply {
            arguments = bundleOf(
                "id" to sheetId,
                "title" to title,
                "content" to content
            )
            show(fm, CreateCollectionSheet::class.java.simpleName)
        }
    }

    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * ADJUST_RESIZE makes the window shrink for the soft keyboard rather than letting the keyboard
     * cover the fields.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog?.window
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return SheetCreateCollectionBinding.inflate(layoutInflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion relies on onCreateView having assigned the binding first.
        with(binding!!) {
            tvTitle.setText(
                if (argumentId.isNullOrEmpty()) string.create_a_collection else string.edit_your_collection
            )
            // Null title or content arguments in create mode leave the fields to setTextValue's
            // handling of null.
            etDesc.setTextValue(requireArguments().getString("content"))
            etName.setTextValue(requireArguments().getString("title"))
            etName.requestFocus()
            etName.applyInputStyle(8)
            etDesc.applyInputStyle(8)
            tvConfirm.setClickEnabled(false)
            tvConfirm.setBackgroundColor(this@CreateCollectionSheet.getColorCompat(color.pbdgreen_04))

            // Confirm is enabled only while the name is not blank.
            tvNameLengthHint.watchLengthLimit(
                etName, maxLength = 50, hintThreshold = 12
            ) { length ->
                tvConfirm.setClickEnabled(length > 0 && etName.text.isNotBlank())
            }

            // Editing the description also re-evaluates the button from the name, so the
            // description length never enables confirm by itself.
            tvDescLengthHint.watchLengthLimit(
                etDesc, maxLength = 300, hintThreshold = 12
            ) { _ ->
                tvConfirm.setClickEnabled(etName.text.isNotBlank())
            }

            // Returning true for Enter consumes both key down and key up, so the name field gets
            // no line break.
            etName.setOnKeyListener(::isEnterKey)
            tvConfirm.setOnClickListener(this@CreateCollectionSheet)

            // Setting the root to the full display height, together with the expanded state below,
            // makes the sheet open at full height.
            root.updateLayoutParams<ViewGroup.LayoutParams> {
                height = resources.displayMetrics.heightPixels
            }
        }

        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvConfirm -> launchInLifecycle {
                // Bail out if the binding is gone by the time the coroutine runs.
                val binding = binding ?: return@launchInLifecycle
                with(binding) {
                    tvConfirm.setLoading(true)
                    // Both values are trimmed, so a name of "  Trip  " is sent as "Trip".
                    val title = etName.text.toString().trim()
                    val description = etDesc.text.toString().trim()
                    val param = CreateCollectionBody(title, description)
                    val client = NetworkClient.retrofit().create(CollectionClient::class.java)

                    // For example, id "abc" calls updateCollection("abc", …), while a null or ""
                    // id creates a new collection.
                    if (!argumentId.isNullOrEmpty()) {
                        val result = client.updateCollection(argumentId!!, param)
                        // On failure the loading state is cleared and the sheet stays open, so the
                        // user can retry.
                        if (result.error.checkError()) {
                            tvConfirm.setLoading(false)
                            return@launchInLifecycle
                        }

                        // The event reuses the id and the sent title and description rather than
                        // values read back from the response.
                        AppEvents.post(CollectionUpdatedEvent(argumentId!!, param.title, param.description))
                        dismissAllowingStateLoss()
                    } else {
                        val result = client.createCollection(param)
                        if (result.error.checkError()) {
                            tvConfirm.setLoading(false)
                            return@launchInLifecycle
                        }

                        AppEvents.post(CollectionCreatedEvent(result.data.collection))
                        Track.logCreateFolder()
                        dismissAllowingStateLoss()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Matches OnKeyListener's signature so it can be passed as a function reference; the view and
     * event are ignored.
     */
    private fun isEnterKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_ENTER
    }
}
