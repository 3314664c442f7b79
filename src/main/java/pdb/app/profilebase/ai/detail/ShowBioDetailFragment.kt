/*
 * Shows a full-height bottom sheet with a user's name, an HTML-rendered bio, an info text and a
 * blurred cover image as the background. The data arrives as a Parcelable BioInfo stored under the
 * "info" argument by newInstance. onCreateView inflates the layout and keeps the binding, and
 * onViewCreated then reads the argument and fills the views, so the binding must exist before that
 * second callback runs.
 */
package pdb.app.profilebase.ai.detail

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import pdb.app.base.R
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.fundation.databinding.FragmentBioDetailBinding
import unnamed.StatusBarUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.dp2px
import unnamed.getColorCompat
import unnamed.html
import unnamed.applyBlur
import unnamed.withArgs

class ShowBioDetailFragment : BaseBottomSheetDialogFragment(true) {

    private var binding: FragmentBioDetailBinding? = null

    /**
     * The empty body ignores the bottom padding value passed in, so the sheet gets no extra bottom
     * inset from here.
     */
    override fun applyBottomPadding(bottomPadding: Int) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentBioDetailBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            // The !! throws if the fragment was created without the "info" argument, i.e. not
            // through newInstance.
            val info = requireArguments().getParcelable<BioInfo>("info")!!
            indicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Pushes the indicator below the status bar with a further 12dp gap.
                topMargin = StatusBarUtils.statusBarHeight() + 12.dp2px(requireContext())
            }
            root.updateLayoutParams {
                // Forces the sheet's root to the full screen height rather than wrapping its
                // content.
                height = unnamed.getScreenHeight()
            }
            tvName.text = info.username
            tvBio.text = html(info.bio) {
                tvBio.setTextColor(requireContext().getColorCompat(R.color.solid_whitetrans_70))
                ""
            }

            tvInfo.text = info.info

            // Falls back to the default avatar when there is no cover
            val coverUrl = info.coverUrl
            // The main request loads coverUrl, or the default avatar drawable when coverUrl is
            // null. The thumbnail request loads the same URL with automatic disk caching, and the
            // placeholder colour shows until either of them resolves.
            val builder = Glide.with(this@ShowBioDetailFragment).asDrawable()
                .load(coverUrl ?: R.drawable.img_default_avatar)
                .thumbnail(
                    Glide.with(this@ShowBioDetailFragment).asDrawable()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .load(coverUrl)
                ).placeholder(R.color.common_placeholder_color)

            // Applies a blur of radius 10 to the request before it is loaded into ivBg.
            builder.applyBlur(ivBg, 10).into(ivBg)
        }
    }

    data class BioInfo(
        val username: String,
        val bio: String?,
        val coverUrl: String?,
        val info: CharSequence,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel: username, bio, coverUrl,
         * then info. TextUtils is used for info so its spans survive the parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(username)
            dest.writeString(bio)
            dest.writeString(coverUrl)
            TextUtils.writeToParcel(info, dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<BioInfo> {
            override fun createFromParcel(parcel: Parcel): BioInfo {
                // Username is read with !! because the field is non-null, while bio and coverUrl
                // may come back null.
                return BioInfo(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)!!
                )
            }


            override fun newArray(size: Int): Array<BioInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        fun newInstance(bioInfo: BioInfo): ShowBioDetailFragment {
            // The result of withArgs is cast back to this fragment type.
            return ShowBioDetailFragment().withArgs {
                putParcelable("info", bioInfo)
            } as ShowBioDetailFragment
        }
    }
}
