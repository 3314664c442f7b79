/*
 * Shows a bottom-sheet confirmation with a title, an optional hint and two action buttons, built
 * from its arguments. show() stores the texts and a style flag in the arguments bundle and sets
 * the listener; onViewCreated reads them back and routes both buttons to onClick. onClick passes
 * the tapped view to the listener and then dismisses. The listener is held only in a field, so a
 * sheet recreated from its arguments still dismisses on a tap but calls no listener.
 */
package pdb.app.chat.instant

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.shape.MaterialShapeDrawable
import pdb.app.base.R
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.chat.databinding.SheetInstantActionsBinding
import unnamed.color
import unnamed.dpToPxF
import unnamed.noRound
import unnamed.setTextOrGone

class InstantActionSheet : BaseBottomSheetDialogFragment(false, false, false), View.OnClickListener {
    private var binding: SheetInstantActionsBinding? = null
    private var listener: ((View) -> Unit)? = null

    fun setListener(listener: ((View) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Callers tell the buttons apart by the view passed in, for example by comparing its id; with
     * no listener a tap only dismisses.
     */
    override fun onClick(v: View?) {
        if (listener != null) {
            if (v == null) return
            listener!!(v)
        }
        // Dismissing with state loss allowed avoids a failure when the tap comes after the
        // activity saved its state.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SheetInstantActionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        binding.tvLeftAction.noRound()
        binding.tvRightAction.noRound()
        binding.tvTitle.text = requireArguments().getCharSequence("title")
        binding.tvLeftAction.text = requireArguments().getString("actionNegative")
        binding.tvRightAction.text = requireArguments().getString("actionPositive")
        binding.tvDesc.enableLinkNavigation()
        // A null hint hides the description instead of showing empty text.
        binding.tvDesc.setTextOrGone(requireArguments().getCharSequence("hint"))
        binding.tvLeftAction.setOnClickListener(this)
        binding.tvRightAction.setOnClickListener(this)
        // Outlined error style for the positive action.
        if (requireArguments().getInt("codee", 0) == 1) {
            // A 1dp error-coloured outline with 20dp corners on the content background replaces
            // the default button look.
            binding.tvRightAction.background = MaterialShapeDrawable().apply {
                strokeWidth = dpToPxF(1)
                fillColor = ColorStateList.valueOf(color(R.color.content_bg))
                strokeColor = ColorStateList.valueOf(color(R.color.sematic_error))
                setCornerSize(dpToPxF(20))
            }
            binding.tvRightAction.setTextColor(color(R.color.sematic_error))
        }
    }

    companion object {
        fun show(
            fm: FragmentManager,
            title: CharSequence,
            leftAction: String,
            rightAction: String,
            hint: CharSequence? = null,
            confirmBug: Boolean = false,
            listener: ((View) -> Unit)? = null,
        ) {
            InstantActionSheet().apply {
                setListener(listener)
                arguments = Bundle().apply {
                    putCharSequence("title", title)
                    putString("actionNegative", leftAction)
                    putString("actionPositive", rightAction)
                    putCharSequence("hint", hint)
                    // Stored as an int flag that onViewCreated checks against 1.
                    putInt("codee", if (confirmBug) 1 else 0)
                }
            }.show(fm, "InstantActionSheet")
        }
    }
}
