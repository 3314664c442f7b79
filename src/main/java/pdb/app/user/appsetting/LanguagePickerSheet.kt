/*
 * Bottom sheet that lists the supported languages in a two-column grid and highlights the code
 * passed in. Tapping a row selects it and dismisses the sheet, and all handling of the choice
 * happens in `onDismiss`. With an `onPicked` callback, the selected language is handed to the
 * caller. Without one, the app language is switched and an update request is sent through the
 * session manager. This happens only when the pick differs from the starting code.
 */
package pdb.app.user.appsetting

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.ui.BaseViewHolder
import pdb.app.common.UserContext
import pdb.app.user.databinding.ItemLanguagePickerBinding
import pdb.app.user.databinding.SheetLanguagePickerBinding
import pdb.app.network.Language
import unnamed.LanguageManager
import unnamed.OnItemClickListener
import unnamed.UpdateLanguageRequest
import unnamed.colorOf
import unnamed.roundCorners

class LanguagePickerSheet : BaseBottomSheetDialogFragment(expandable = true), OnItemClickListener {

    companion object {
        /**
         * Without [onPicked] a changed pick becomes the app's language; with it, the pick is
         * handed to the caller instead (the AI friend's language).
         */
        fun show(fm: FragmentManager, langCode: String?, onPicked: ((Language) -> Unit)? = null) {
            val instance = LanguagePickerSheet()
            instance.arguments = Bundle().apply {
                putString("langCode", langCode)
            }
            // The callback is kept in a field, not in the arguments bundle, because a lambda
            // cannot go into a `Bundle`.
            instance.onPicked = onPicked
            instance.show(fm, LanguagePickerSheet::class.java.simpleName)
        }
    }

    private var onPicked: ((Language) -> Unit)? = null

    /**
     * Set only when the passed code matches a supported language, so it stays null for an unknown
     * code.
     */
    private var selectedLangCode: String? = null
    private val viewModel: LanguagePickerViewModel by viewModels()
    private var binding: SheetLanguagePickerBinding? = null
    private val adapter = LanguageAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SheetLanguagePickerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        val picked = onPicked
        if (picked != null) {
            // On the callback path the selection is passed on even if it equals the starting code,
            // and the app language is not touched.
            adapter.selectedItem?.let(picked)
            super.onDismiss(dialog)
            return
        }
        // The pick counts only when its id is non-null and differs from the start; opened with
        // "en" and closed on "en" does nothing, while an unmatched starting code lets any pick
        // through.
        adapter.selectedItem?.id?.takeIf { langCode ->
            selectedLangCode != langCode && langCode != null
        }?.let { newLangCode ->
            LanguageManager.applyLanguage(newLangCode, false)
            // `requireContext` is used here, which assumes a user session exists whenever the
            // sheet changes the app language.
            val userContext = UserContext.requireContext
            userContext.getSessionManager().dispatch(
                UpdateLanguageRequest(userContext.getUserId(), newLangCode)
            )
        }
        super.onDismiss(dialog)
    }

    class LanguageAdapter : BaseAdapter<Language>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Language> {
            val binding = ItemLanguagePickerBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding, this)
        }

        class ViewHolder(
            private val binding: ItemLanguagePickerBinding,
            adapter: LanguageAdapter
        ) : BaseViewHolder<Language>(binding.root, adapter) {
            /**
             * Kept with its concrete type so `isSelected` can be called on it while binding.
             */
            private val languageAdapter = adapter

            init {
                binding.root.roundCorners(8)
                // Registers the whole row for click handling, so a tap anywhere on it counts as
                // choosing that language.
                bindClickListener(binding.root)
            }

            override fun bindWithPayloads(data: Language, position: Int, payloads: List<Any>) {
                with(binding) {
                    tvName.text = data.name
                    val selected = languageAdapter.isSelected(position)
                    // The unselected branch leaves the check icon's tint unchanged; the icon is
                    // hidden a few lines below anyway.
                    if (selected) {
                        root.setBackgroundResource(R.color.pbdgreen_04)
                        tvName.setTextColor(context.colorOf(R.color.solid_white_100))
                        ivSelected.imageTintList = ColorStateList.valueOf(
                            context.colorOf(R.color.solid_white_100)
                        )
                    } else {
                        root.setBackgroundResource(R.color.bg_03)
                        tvName.setTextColor(context.colorOf(R.color.gray_03))
                    }
                    ivSelected.visibility = if (selected) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes this sheet the adapter's item listener, so taps arrive in `onItemClick`.
        adapter.setItemViewProvider(this)
        with(binding!!) {
            rvLanguages.layoutManager = GridLayoutManager(context, 2)
            rvLanguages.adapter = adapter
            val languages = LanguageManager.supportedLanguages()
            adapter.replaceItems(languages)
            // If the code is null or not in the list, nothing is preselected and
            // `selectedLangCode` stays null.
            requireArguments().getString("langCode")?.let { code ->
                val pos = languages.indexOfFirst { it.id == code }
                if (pos > -1) {
                    selectedLangCode = code
                    adapter.selectSingle(pos)
                }
            }
        }
        // With collapsing skipped, the sheet shows fully expanded instead of stopping at a
        // collapsed height.
        bottomSheetBehavior?.skipCollapsed = true
        bottomSheetBehavior?.state = 3
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // The selection must be set before dismissing, because `onDismiss` reads it from the
        // adapter.
        adapter.selectSingle(position)
        dismissAllowingStateLoss()
    }
}
