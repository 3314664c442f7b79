/*
 * Shows a full-height bottom sheet with one user's bio details: name, bio text or a fallback, a
 * short info block, and a blurred cover image as the background. The data comes in as a BioInfo
 * parcelable that newInstance stores under the "info" argument key and onViewCreated reads back.
 * The view binding is created in onCreateView and reused in onViewCreated.
 */
package pdb.app.user.profile

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import kotlinx.parcelize.Parcelize
import pdb.app.base.R
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.user.databinding.FragmentProfileBioDetailBinding
import pdb.app.wording.R as WordingR
import unnamed.StatusBarUtils
import unnamed.TimeFormatter
import unnamed.applyBlur
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.dp
import unnamed.getColorCompat
import unnamed.orDefault
import unnamed.screenHeight
import unnamed.withArgs

class ShowBioDetailFragment : BaseBottomSheetDialogFragment(true) {
    var binding: FragmentProfileBioDetailBinding? = null

    /**
     * Sheet state changes need no handling in this dialog.
     */
    override fun onSheetStateChanged(state: Int) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBioDetailBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding!!
        // The "info" key must match the one newInstance writes; without that argument the !!
        // throws.
        val bioInfo = requireArguments().getParcelable<BioInfo>("info")!!
        // Pushes the indicator below the status bar: the status bar height plus 12dp.
        binding.indicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarUtils.statusBarHeight() + 12.dp(requireContext())
        }
        // Forces the sheet's root to the full screen height.
        binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
            height = screenHeight
        }
        binding.tvName.text = bioInfo.username
        // The block runs only when orDefault finds no usable bio; it switches to the dimmer
        // fallback text color and supplies defaultBio or, if that is null, the generic no-bio tip.
        binding.tvBio.text = bioInfo.bio.orDefault {
            binding.tvBio.setTextColor(getColorCompat(R.color.solid_whitetrans_70))
            bioInfo.defaultBio
                ?: getString(WordingR.string.user_no_bio_tips)
        }
        // Builds three "label: value" lines; a null favoriteCat leaves its line with only the
        // label.
        binding.tvInfo.text = buildString {
            append(getString(WordingR.string.most_save_category))
            append(": ")
            append(bioInfo.favoriteCat.orEmpty())
            append("\n")
            append(getString(WordingR.string.date_joined))
            append(": ")
            append(TimeFormatter.INSTANCE.formatDayMonthYear(bioInfo.joinedTimeMilli))
            append("\n")
            append(getString(WordingR.string.last_seen))
            append(": ")
            append(TimeFormatter.INSTANCE.describeLastSeen(requireContext(), bioInfo.lastSeenTimeMilli))
        }
        // The main request loads the cover or, when it is null, the default avatar; the thumbnail
        // request loads the same cover with automatic disk caching; the placeholder color shows
        // until either arrives, and the result is blurred with radius 10 into ivBg.
        val cover = bioInfo.coverUrl
        Glide.with(this).asDrawable()
            .load(cover ?: R.drawable.img_default_avatar)
            .thumbnail(
                Glide.with(this).asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .load(cover)
            ).placeholder(R.color.common_placeholder_color)
            .applyBlur(binding.ivBg, 10)
            .into(binding.ivBg)
    }

    /**
     * Parcelable so the whole record can travel in the fragment's arguments bundle.
     */
    @Parcelize
    data class BioInfo(
        val userId: String,
        val username: String,
        val bio: String?,
        val coverUrl: String?,
        val favoriteCat: String?,
        val from: String?,
        val joinedTimeMilli: Long,
        val lastSeenTimeMilli: Long,
        val defaultBio: String?
    ) : Parcelable

    companion object {
        /**
         * Writes under "info", the key onViewCreated reads, and casts the result back to this
         * fragment type.
         */
        fun newInstance(
            bioInfo: BioInfo
        ): ShowBioDetailFragment = ShowBioDetailFragment().withArgs {
            putParcelable("info", bioInfo)
        } as ShowBioDetailFragment
    }
}
