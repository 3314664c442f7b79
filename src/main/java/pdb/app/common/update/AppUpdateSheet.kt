/*
 * The update to show lives in the sheet's arguments. onViewCreated reads it from there and closes
 * the sheet at once if it is absent. showUpdate writes each new update back, so a recreated sheet
 * shows the latest release it was given. Views are filled only once the binding exists; a
 * showUpdate call before that only updates the arguments. A forced release hides Not now, blocks
 * closing by back or outside touch, and keeps the sheet open after Update.
 */
package pdb.app.common.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.databinding.SheetAppUpdateAvaliableBinding
import unnamed.AppStoreRating
import unnamed.ConfigManager
import unnamed.viewUrl

/**
 * Offers a new release: "Update" opens its address (the store page without one); "Not now" puts
 * it off, which a forced update does not allow. The time it was shown is kept under
 * "appUpdateShowedTime".
 */
class AppUpdateSheet : BaseBottomSheetDialogFragment(false, true) {

    companion object {
        /**
         * Returns the sheet so the caller can later pass a newer release to showUpdate.
         */
        fun show(fm: FragmentManager, update: AndroidAppUpdate): AppUpdateSheet {
            val sheet = AppUpdateSheet()
            sheet.arguments = Bundle().apply { putParcelable("update", update) }
            sheet.show(fm, AppUpdateSheet::class.simpleName)
            return sheet
        }
    }

    private var binding: SheetAppUpdateAvaliableBinding? = null

    private var update: AndroidAppUpdate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SheetAppUpdateAvaliableBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val update = requireArguments().getParcelable<AndroidAppUpdate>("update") ?: run {
            dismissAllowingStateLoss()
            return
        }
        showUpdate(update)
        // Stored as epoch milliseconds each time the view is created, including after recreation.
        ConfigManager.instance().encode("appUpdateShowedTime", System.currentTimeMillis())
    }

    /** Shows [update] in this sheet, replacing the one it shows. */
    fun showUpdate(update: AndroidAppUpdate) {
        this.update = update
        arguments = (arguments ?: Bundle()).apply { putParcelable("update", update) }
        val binding = binding ?: return
        binding.tvTitle.text = update.title ?: getString(pdb.app.wording.R.string.app_has_new_update)
        binding.tvChangeLog.text = update.content
        binding.tvConfirm.setText(pdb.app.wording.R.string.common_update)
        binding.tvNotNow.isVisible = !update.isForce
        isCancelable = !update.isForce
        binding.tvConfirm.setOnClickListener { openUpdate(update) }
        binding.tvNotNow.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun openUpdate(update: AndroidAppUpdate) {
        val context = context ?: return
        val url = update.url
        if (url.isNullOrEmpty()) AppStoreRating.open(context) else viewUrl(context, url)
        // A forced update keeps the sheet open after the link is opened, so coming back to the app
        // still shows it.
        if (!update.isForce) dismissAllowingStateLoss()
    }
}
