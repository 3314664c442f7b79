/*
 * Hosts the email bind-or-verify flow in a bottom sheet that is as tall as the screen, and picks
 * one of two child screens from its launch arguments. show() stores the request tag and any code
 * in the arguments, and onCreateView builds a container of full display height. onViewCreated then
 * chooses the child and collects the view model's verification events, closing the sheet once an
 * event carries a tag.
 */
package pdb.app.common.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import pdb.app.base.R
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import unnamed.fragment
import unnamed.viewDebug
import unnamed.vm
import unnamed.withArgs

class EmailBindOrVerifyFragment : BaseBottomSheetDialogFragment() {
    companion object {
        fun show(fm: FragmentManager, requestTag: String, code: String?): EmailBindOrVerifyFragment {
            val frag = EmailBindOrVerifyFragment()
            frag.arguments = Bundle().also {
                // The value is stored under "codee", the key onViewCreated reads back. A null code
                // is still stored, and it later routes the sheet to email input.
                it.putString("codee", code)
                it.putString("tag", requestTag)
            }
            frag.show(fm, "EmailBindOrVerifyFragment")
            return frag
        }
    }

    /**
     * Returns the full display height in pixels. onCreateView relies on this never being null,
     * since it unwraps the value for the container height.
     */
    override fun getScreenHeight(): Int? = resources.displayMetrics.heightPixels

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(requireContext()).also { it.id = R.id.fragment_container }.also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight()!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = requireArguments().getString("codee")
        // For example, code "1234" with tag "downloadData" still opens email input, while the same
        // code with any other tag opens code verification.
        if (code.isNullOrEmpty() || requireArguments().getString("tag") == "downloadData") {
            // Each child receives a copy of every argument, so it also sees the code and the
            // request tag.
            fragment(tag = "emailInput") { EmailInputFragment().withArgs { putAll(arguments) } }
        } else {
            fragment(tag = "codeVerify") { EmailCodeVerifyFragment().withArgs { putAll(arguments) } }
        }

        // Close the sheet once verification reports a request tag
        viewDebug {
            vm(EmailBindOrVerifyViewModel::class.java, true).event.collect {
                if (!it.tag.isNullOrEmpty()) {
                    dismiss()
                }
            }
        }
    }
}
