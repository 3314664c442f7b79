package pdb.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.databinding.FragmentSheetSimpleTextBinding
import unnamed.withArgs

class SimpleTextSheet : BaseBottomSheetDialogFragment() {
    companion object {
        fun showSheet(fm: FragmentManager, content: String): SimpleTextSheet {
            val sheet = SimpleTextSheet()
            // Content travels in arguments so onCreateView can read it back after recreation.
            sheet.withArgs {
                putString("content", content)
            }
            sheet.show(fm, "SimpleTextSheet")
            return sheet
        }
    }

    /**
     * Peek height is the full display height, for example 2400 on a 2400px-tall screen.
     */
    override val peekHeight: Int
        get() = resources.displayMetrics.heightPixels

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSheetSimpleTextBinding.inflate(layoutInflater, container, false)
        // Shows null text if the sheet was built without the "content" argument.
        binding.tvContent.text = requireArguments().getString("content")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the root view the same full-screen height so the content fills the expanded sheet.
        val h = peekHeight
        val lp = view.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        lp.height = h
        view.layoutParams = lp
    }
}
