/*
 * Bottom sheet that displays a text summary for a reported item. show() builds the sheet, stores
 * the source, id and summary in its arguments bundle, and then shows it. onCreateView inflates the
 * layout and keeps the binding. onViewCreated reads the source and id back and calls bindSource.
 * bindSource hides the loading layout and shows the summary from the arguments.
 */
package pdb.app.common.source

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.databinding.FragmentSheetSourceBinding
import unnamed.ReportSource

class SourceInfoSheet : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * 显示入口
         */
        fun show(
            fm: FragmentManager,
            source: ReportSource,
            sourceId: String,
            summary: String,
        ) {
            SourceInfoSheet().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read back in onViewCreated and bindSource.
                    putSerializable("source", source)
                    putString("sourceId", sourceId)
                    putString("summary", summary)
                }
            }.show(fm, "SourceInfoSheet")
        }
    }

    /**
     * Assigned in onCreateView; null until the view has been inflated.
     */
    private var binding: FragmentSheetSourceBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return FragmentSheetSourceBinding.inflate(layoutInflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onCreateView having run first; the assertion throws otherwise.
        val binding = this.binding!!
        // The cast and the assertion below throw if the sheet was created without the arguments
        // set by show().
        val source = requireArguments().getSerializable("source") as ReportSource
        val sourceId = requireArguments().getString("sourceId")!!
        bindSource(source, sourceId, binding)
    }

    /**
     * 渲染内容信息
     */
    fun bindSource(
        source: ReportSource,
        sourceId: String,
        binding: FragmentSheetSourceBinding
    ) {
        // The summary already sits in the arguments, so nothing is fetched and the loading layout
        // is hidden at once; source and sourceId are not used here.
        binding.loadingLayout.isVisible = false
        // A missing summary gives null, which leaves the text view empty.
        val summary = requireArguments().getString("summary")
        binding.tvContent.text = summary
    }
}
