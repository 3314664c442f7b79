/*
 * Shows a non-draggable bottom sheet that presents one FeatureInfo passed in through the fragment
 * arguments. Launcher.show puts the info into the argument bundle, and onViewCreated reads it back
 * to fill in the title, description and image. The sheet is then forced open and made not
 * hideable. Tapping the go button may route to home, then sets the feature's kvKey to true in the
 * config store and dismisses the sheet.
 */
package pdb.app.common.featured

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.common.databinding.SheetNewFeatureBinding
import unnamed.ConfigManager
import com.bumptech.glide.Glide
import unnamed.getScreenHeight
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NewFeatureSheet : BaseBottomSheetDialogFragment(dragEnable = false) {

    /**
     * Set in onCreateView and read with !! in onViewCreated, so it must not be read before the
     * view is created.
     */
    private var binding: SheetNewFeatureBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return SheetNewFeatureBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        // The key must match the one written in show; if it is absent, the sheet closes before any
        // view is bound.
        val feature = requireArguments().getParcelable<FeatureInfo>("codee") ?: run {
            dismissAllowingStateLoss()
            return
        }

        binding.tvTitle.text = feature.title
        binding.tvDesc.text = feature.desc

        binding.tvGo.setOnClickListener { onGoClicked(feature) }
        binding.tvGo.setFontWeight(500)

        // 调整尺寸
        binding.imgFeatured.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The image height is 31.4% of the display height, so a 2000 px display gives (2000 *
            // 0.314).toInt() = 628 px.
            height = (resources.displayMetrics.heightPixels * 0.314).toInt()
        }

        // 加载图片
        feature.fallbackImageRes?.let {
            // The resource image is set first; when imageUrl is also present, the Glide load then
            // targets the same view.
            binding.imgFeatured.setImageResource(it)
        }
        feature.imageUrl?.let { url ->
            Glide.with(this).load(url).into(binding.imgFeatured)
        }

        // Together with dragEnable = false, this keeps the sheet fully expanded and stops it from
        // being swiped away.
        bottomSheetBehavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = false
        }
    }

    private fun onGoClicked(feature: FeatureInfo) {
        // 目标为 home/me 时跳转到首页
        if (feature.goAction == "home/me") {
            Router.toHome(100)
        }

        // This runs for every goAction, so any tap on the button sets kvKey to true.
        ConfigManager.store.putBoolean(feature.kvKey, true)
        dismissAllowingStateLoss()
    }

    companion object Launcher {

        fun show(pm: FragmentManager, featureInfo: FeatureInfo) {
            val sheet = NewFeatureSheet()
            sheet.arguments = Bundle().also { it.putParcelable("codee", featureInfo) }
            sheet.show(pm, "NewFeatureSheet")
        }
    }
}
