/*
 * Shows a bottom sheet that asks the user to rate the app with one to five stars and then routes
 * the choice. The companion decides whether the sheet may appear by reading a rated flag and a
 * last-shown timestamp from MMKV under keys built by UserContext.userScopedKey, and it stores the
 * calling scene in the arguments. When the view is created, the sheet records the show time and
 * wires the five star images to onClick, which maps each id to a rating for setStarRating. Five
 * stars marks the user as rated and opens the store rating, while fewer stars open a dialog whose
 * buttons lead to onDialogButtonClick. Each step logs a Firebase event tagged with the scene.
 */
package pdb.app.common.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import pdb.app.base.R
import pdb.app.base.toast.VibratorHelper
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.UserContext
import pdb.app.common.databinding.SheetInAppRateBinding
import pdb.app.wording.R as MRR
import unnamed.ActionDialog
import unnamed.ActionDialog.Action
import unnamed.AppEvent
import unnamed.AppStoreRating
import unnamed.ConfigManager
import unnamed.FeedbackLauncher
import unnamed.rotateLogoPerMinute

class InAppRateSheet : BaseBottomSheetDialogFragment(), View.OnClickListener {

    companion object RateSheetLauncher {
        /**
         * Returns false for pro users and for users already marked rated, and also when less than
         * the wait has passed since the last show; a stored 0 means the sheet was never shown, so
         * that check passes.
         */
        fun shouldShow(): Boolean {
            // If the user context throws, the result is null, and null counts as not pro.
            val isProUser = runCatching {
                UserContext.requireContext.isProUser
            }.getOrNull()
            if (isProUser == true) {
                return false
            }
            val isRated = ConfigManager.mmkv().decodeBool(UserContext.userScopedKey("inAppRated"), false)

            if (isRated) {
                return false
            }

            // The wait is 604,800,000 ms, so a sheet shown six days ago (518,400,000 ms) is held
            // back.
            val lastRateSheetShownTimeStamp =
                ConfigManager.mmkv().decodeLong(UserContext.userScopedKey("rateSheetShownTimestamp"), 0L)
            // Offer the sheet again at most once a week
            return System.currentTimeMillis() - lastRateSheetShownTimeStamp >= 7 * 24 * 60 * 60 * 1000L
        }

        /**
         * Returns whether the sheet was shown, so a caller can tell if the prompt went out; the
         * scene travels under "tag" and fromScene reads it back.
         */
        fun show(fm: FragmentManager, fromScene: String): Boolean {
            if (shouldShow()) {
                val rateSheet = InAppRateSheet()
                val args = Bundle()
                args.putString("tag", fromScene)
                rateSheet.arguments = args
                rateSheet.show(fm, InAppRateSheet::class.java.simpleName)
                return true
            }
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return SheetInAppRateBinding.inflate(
            inflater, container, false
        ).also {
            _binding = it
        }.root
    }

    /**
     * Lazy, so requireArguments runs only on first use, after show() has set the arguments.
     */
    private val fromScene by lazy {
        requireArguments().getString("tag")
    }

    private var _binding: SheetInAppRateBinding? = null

    /**
     * Cancel only logs a deferral; ok marks the user rated so shouldShow stops offering the sheet,
     * then logs and opens feedback for the current user.
     */
    private fun onDialogButtonClick(starCount: Int, view: View) {
        when(view.id) {
            R.id.common_cancel -> {
                Firebase.analytics.logEvent("inAppRateDefer", Bundle().apply {
                    putString("from_scene", fromScene)
                    putInt("star_count", starCount)
                })
            }

            R.id.common_ok -> {
                markRated()
                Firebase.analytics.logEvent("inAppRateFeedback", Bundle().apply {
                    putString("from_scene", fromScene)
                    putInt("star_count", starCount)
                })
                FeedbackLauncher.open(context ?: return, UserContext.currentUserId)
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * Sets the flag that makes shouldShow return false from then on.
     */
    private fun markRated() {
        ConfigManager.mmkv().encode(UserContext.userScopedKey("inAppRated"), true)
    }

    private var starCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Firebase.analytics.logEvent("inAppRateView", Bundle().apply {
            putString("from_scene", fromScene)
        })
        // Writing the time when the view is created restarts the wait that shouldShow checks.
        ConfigManager.mmkv().encode(
            UserContext.userScopedKey("rateSheetShownTimestamp"), System.currentTimeMillis()
        )
        with(_binding!!) {
            ivLogo.rotateLogoPerMinute(7)

            // List order sets the index that setStarRating uses, so star N sits at index N-1.
            starViews.add(ivRateStar1)
            starViews.add(ivRateStar2)
            starViews.add(ivRateStar3)
            starViews.add(ivRateStar4)
            starViews.add(ivRateStar5)

            for (star in starViews) {
                star.setOnClickListener(this@InAppRateSheet)
            }
        }
    }

    private val starViews = mutableListOf<ImageView>()

    /**
     * Fills every star whose index is below the rating, so rating 3 fills indices 0 to 2 and
     * leaves 3 and 4 empty.
     */
    private fun setStarRating(rating: Int) {
        starCount = rating
        VibratorHelper.vibrateTick()
        for ((index, star) in starViews.withIndex()) {
            star.setImageResource(
                if (index < rating) R.drawable.ic_star_gp_filled else R.drawable.ic_star_gp
            )
        }
        Firebase.analytics.logEvent("inAppRateStar", Bundle().apply {
            putString("from_scene", fromScene)
            putInt("star_count", rating)
        })

        // Only a full five stars goes to the store. Any lower rating asks for feedback instead,
        // and the sheet is not dismissed on this branch.
        if (rating == 5) {
            markRated()
            AppStoreRating.open(requireContext())
            dismissAllowingStateLoss()
        } else {
            ActionDialog(
                context = requireContext(),
                title = getString(MRR.string.common_thank_you_mark),
                content = getString(MRR.string.in_app_rate_feekback_alert_desc),
                false
            ) { view ->
                onDialogButtonClick(rating, view)
            }.addActionArray(
                arrayOf(
                    Action(R.id.common_cancel, getString(MRR.string.common_not_now)),
                    Action(R.id.common_ok, getString(MRR.string.setting_feedback))
                )
            ).show()
        }
    }

    override fun onClick(v: View?) {
        // These ids come from the common module's R, unlike the dialog button ids, and any other
        // id is ignored.
        when (v?.id) {
            pdb.app.common.R.id.ivRateStar1 -> {
                setStarRating(1)
            }

            pdb.app.common.R.id.ivRateStar2 -> {
                setStarRating(2)
            }

            pdb.app.common.R.id.ivRateStar3 -> {
                setStarRating(3)
            }

            pdb.app.common.R.id.ivRateStar4 -> {
                setStarRating(4)
            }

            pdb.app.common.R.id.ivRateStar5 -> {
                setStarRating(5)
            }
        }
    }

    /**
     * Event type implementing AppEvent that carries a scene name of the kind show() takes as
     * fromScene.
     */
    data class ShowInAppRateEvent(val fromScene: String) : AppEvent
}
