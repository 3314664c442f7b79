package pdb.app.fundation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.fundation.ai.ManageAIFriendViewModel
import pdb.app.network.Language
import unnamed.OnItemClickListener
import unnamed.dp

/**
 * Picks the language an AI friend talks in, from the languages of the community AI settings
 * (ManageAIFriendViewModel.buildLanguageList); the one given to show() starts selected. A tap
 * hands the language to the callback and closes the sheet.
 */
class LanguagePickerSheet : BaseBottomSheetDialogFragment(expandable = true), OnItemClickListener {
    private val adapter = LanguageAdapter()
    private var onPicked: ((Language) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            setPadding(0, 16.dp(), 0, 16.dp())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as RecyclerView).adapter = adapter
        adapter.setItemViewProvider(this)
        val languages = ViewModelProvider(requireActivity())[ManageAIFriendViewModel::class.java].buildLanguageList()
        adapter.replaceItems(languages)
        val selected = languages.indexOfFirst { it.id == requireArguments().getString("langId") }
        if (selected >= 0) adapter.selectSingle(selected)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        this.adapter.selectSingle(position)
        onPicked?.invoke(this.adapter.getItem(position))
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(fm: FragmentManager, langId: String?, onPicked: (Language) -> Unit): LanguagePickerSheet {
            val sheet = LanguagePickerSheet()
            sheet.onPicked = onPicked
            sheet.arguments = Bundle().apply { putString("langId", langId) }
            sheet.show(fm, LanguagePickerSheet::class.java.simpleName)
            return sheet
        }
    }
}
