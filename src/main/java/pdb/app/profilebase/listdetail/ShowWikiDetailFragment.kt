/*
 * Shows a wiki entry in a bottom sheet: a name, a bio text and a blurred cover background, plus a
 * report and source row when a source id is present. newInstance packs a WikiInfo into the
 * arguments as a Parcelable, and wikiInfo reads it back lazily, so the fragment depends on
 * arguments built that way. The binding kept in onCreateView is used by onViewCreated, which sizes
 * the sheet to the screen height and routes both row clicks to onClick.
 */
package pdb.app.profilebase.listdetail

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.common.source.SourceInfoSheet
import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.FragmentProfileListWikiDetailBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.SourceType
import unnamed.StatusBarUtils
import unnamed.ColorUtils
import unnamed.dpToPx
import unnamed.getScreenHeight
import unnamed.withArgs
import pdb.app.base.R as BaseR

class ShowWikiDetailFragment : BaseBottomSheetDialogFragment(
    true,
), View.OnClickListener {

    companion object {
        fun newInstance(
            bioInfo: WikiInfo,
        ): ShowWikiDetailFragment {
            return ShowWikiDetailFragment().withArgs {
                putParcelable(KEY_INFO, bioInfo)
            } as ShowWikiDetailFragment
        }
    }

    /**
     * The class is parceled by hand, so the field order in writeToParcel must match the read order
     * in createFromParcel.
     */
    data class WikiInfo(
        val name: String,
        val wiki: String?,
        val coverUrl: String?,
        val source: SourceType?,
        val sourceId: String?,
        val creditSummary: String?,
    ) : Parcelable {
        class WikiInfoCreator : Parcelable.Creator<WikiInfo> {
            /**
             * name is read with !! because writeToParcel always writes it. The source is preceded
             * by an int flag: 0 means null; otherwise its enum name follows and is turned back
             * into a value with valueOf.
             */
            override fun createFromParcel(parcel: Parcel): WikiInfo =
                WikiInfo(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it == 0) null else SourceType.valueOf(parcel.readString()!!) },
                    parcel.readString(),
                    parcel.readString(),
                )

            override fun newArray(size: Int): Array<WikiInfo?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(wiki)
            dest.writeString(coverUrl)
            // This writes 1 and the enum name when source is set. The Elvis branch runs only when
            // source is null, because the let block returns Unit, not null.
            source?.let {
                dest.writeInt(1)
                dest.writeString(it.name)
            } ?: run { dest.writeInt(0) }
            dest.writeString(sourceId)
            dest.writeString(creditSummary)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WikiInfo> = WikiInfoCreator()
        }
    }

    private var binding: FragmentProfileListWikiDetailBinding? = null
    /**
     * The value is read lazily, on first use after arguments exist, and !! throws if the info
     * argument is missing.
     */
    private val wikiInfo by lazy { requireArguments().getParcelable<WikiInfo>(KEY_INFO)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentProfileListWikiDetailBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set in onCreateView, which runs before this method.
        val w = binding!!
        val indicator = w.indicator
        indicator.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // This places the indicator 12 dp below the status bar.
            topMargin = StatusBarUtils.getStatusBarHeight() + 12.dpToPx(requireContext())
        }

        val root = w.root
        root.updateLayoutParams {
            // The sheet root takes the full screen height.
            height = unnamed.getScreenHeight()
        }

        w.tvName.text = wikiInfo.name
        w.tvBio.text = wikiInfo.wiki
        val coverUrl = wikiInfo.coverUrl
        // The main request loads the cover blurred, or the default avatar when there is no URL.
        // The thumbnail request loads the same URL with every disk cache variant kept.
        ColorUtils.applyBlur(Glide.with(this).asDrawable(), w.ivBg, 10, true)
            .load(coverUrl ?: BaseR.drawable.img_default_avatar)
            .thumbnail(
                Glide.with(this)
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(coverUrl)
            )
            .placeholder(BaseR.color.common_placeholder_color)
            .into(w.ivBg)

        // The divider and the report and source row are shown together, only when sourceId is
        // non-null and non-empty.
        w.sourceDivider.visibility = if (!wikiInfo.sourceId.isNullOrEmpty()) View.VISIBLE else View.GONE
        w.sourceReport.root.visibility = if (w.sourceDivider.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        w.sourceReport.tvReport.setOnClickListener(this)
        w.sourceReport.tvSource.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Both actions pass source and sourceId through requireNotNull, which throws if either is
        // null.
        when (view?.id) {
            R.id.tvReport -> ReportRulesPickerSheet.show(
                parentFragmentManager,
                requireNotNull(wikiInfo.source),
                requireNotNull(wikiInfo.sourceId),
            )
            // A missing credit summary is passed as an empty string.
            R.id.tvSource -> SourceInfoSheet.show(
                parentFragmentManager,
                requireNotNull(wikiInfo.source),
                requireNotNull(wikiInfo.sourceId),
                wikiInfo.creditSummary ?: "",
            )
        }
    }

    /**
     * The padding passed in is ignored, so no bottom padding is applied to this sheet.
     */
    override fun applyBottomPadding(padding: Int) {
    }

}

/**
 * newInstance and the lazy wikiInfo read share this argument key.
 */
private const val KEY_INFO = "info"
