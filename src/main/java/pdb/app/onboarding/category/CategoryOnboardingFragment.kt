/*
 * Onboarding screen where the user picks content categories before moving on to the subcategory
 * step. Each circle in the layout gets a fixed ID, icon and label, and every circle reports
 * selection changes to one shared watcher. The watcher counts the selected circles, enables Next
 * at two or more, and rewrites the hint only when that threshold is crossed. Next passes the
 * selected IDs, in layout order, to SubcategoryOnboardingFragment on the back stack.
 */
package pdb.app.onboarding.category

import android.os.Bundle
import android.text.Spannable
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.children
import androidx.fragment.app.Fragment
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.onboarding.R
import pdb.app.onboarding.databinding.FragmetCategoryOnboardingBinding
import pdb.app.onboarding.subcategory.SubcategoryOnboardingFragment
import pdb.app.onboarding.widgets.CategoryCircleView
import unnamed.FragmentBindingDelegate
import unnamed.OnboardingCategory
import unnamed.StatusBarUtils
import unnamed.getColorCompat
import unnamed.logEvent
import unnamed.setEnabledState
import unnamed.startFragment

class CategoryOnboardingFragment : BaseUserNoStateFragment<CategoryOnboardingViewModel>(
    R.layout.fragmet_category_onboarding,
    CategoryOnboardingViewModel::class.java,
    true
) {

    /**
     * The root view may be a StateLayout wrapper, so the binding attaches to its content view in
     * that case. Both branches call requireView, so the binding works only while the fragment has
     * a view.
     */
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) {
            val child = view.getContentView()
            FragmetCategoryOnboardingBinding.bind(child)
        } else {
            FragmetCategoryOnboardingBinding.bind(fragment.requireView())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The top padding equals the status bar height, which pushes the content below the status
        // bar while the other sides keep their layout padding.
        binding.root.apply {
            setPadding(
                paddingLeft,
                StatusBarUtils.statusBarHeight(),
                paddingRight,
                paddingBottom,
            )
        }

        // Next sends the string ID, not the label, so that ID is what identifies a category to the
        // next step.
        binding.catAnimeManga.bindCategory(
            OnboardingCategory(
                "8",
                R.drawable.ic_cat_anime_manga,
                getString(pdb.app.wording.R.string.onboarding_cat_anime_manga)
            )
        )
        binding.catTelevision.bindCategory(
            OnboardingCategory("2", R.drawable.ic_cat_television, getString(pdb.app.wording.R.string.onboarding_cat_television))
        )
        binding.catSuperHeroes.bindCategory(
            OnboardingCategory("27", R.drawable.ic_cat_super_hero, getString(pdb.app.wording.R.string.onboarding_cat_super_hero))
        )
        binding.catMovie.bindCategory(
            OnboardingCategory("3", R.drawable.ic_cat_movie, getString(pdb.app.wording.R.string.onboarding_cat_movie))
        )
        binding.catGaming.bindCategory(
            OnboardingCategory("11", R.drawable.ic_cat_gaming, getString(pdb.app.wording.R.string.onboarding_cat_gaming))
        )
        binding.catCartoons.bindCategory(
            OnboardingCategory("7", R.drawable.ic_cat_cartoons, getString(pdb.app.wording.R.string.onboarding_cat_cartoons))
        )
        binding.catLiterature.bindCategory(
            OnboardingCategory("12", R.drawable.ic_cat_literature, getString(pdb.app.wording.R.string.onboarding_cat_literature))
        )
        binding.catKPop.bindCategory(
            OnboardingCategory("29", R.drawable.ic_cat_kpop, getString(pdb.app.wording.R.string.onboarding_cat_kpop))
        )

        // Holds the last enabled state between watcher calls, so the hint is rebuilt only on a
        // change.
        var isEnable = false

        // The watcher recounts all circles on every call instead of tracking deltas. For example,
        // going from two selected circles to three gives a count of 3, and shouldEnable stays
        // true, so the text is left alone and only the button state is reapplied.
        val needToStartAnimationWatch = {

            val layout = binding.catsLayout
            val selectedCount = layout.children.count {
                // Children that are not CategoryCircleView are ignored in the count.
                it is CategoryCircleView && it.isSelected
            }

            val shouldEnable = selectedCount >= 2

            if (isEnable != shouldEnable) {
                updateStatusText(shouldEnable)
            }

            isEnable = shouldEnable
            binding.btnNext.setEnabledState(shouldEnable)
        }

        binding.catsLayout.run {
            // The hint starts in the not-ready form to match isEnable = false before any selection
            // event.
            updateStatusText(false)
            // Only CategoryCircleView children get the watcher; other children are skipped by the
            // safe cast.
            repeat(this.childCount) {
                (this.getChildAt(it) as? CategoryCircleView)?.apply {
                    onSelected = needToStartAnimationWatch
                }
            }
        }

        binding.btnNext.setOnClickListener { v ->
            // Only the picked categories go on to the subcategory step.
            binding.catsLayout.children.map {
                (it as? CategoryCircleView)?.takeIf { circle -> circle.isSelected }?.category
            }.filterNotNull().apply {
                // With no selection, nothing is logged and no screen opens.
                if (count() <= 0) return@setOnClickListener
                logEvent("selectCategoryDone")
                // The sequence is materialised into an array of IDs because newInstance takes an
                // array.
                this@CategoryOnboardingFragment.startFragment(
                    SubcategoryOnboardingFragment.newInstance(this.map { c -> c.id }.toList().toTypedArray()),
                    addToBackStack = true,
                )
            }
        }

        // Preselects all categories except two random ones.
        binding.catsLayout.children.shuffled().drop(2).forEach {
            (it as CategoryCircleView).isSelected = true
        }
    }

    /**
     * Builds the hint text. The ready form is plain, while the not-ready form colours the
     * highlight substring green.
     */
    private fun updateStatusText(isReady: Boolean) {
        binding.tvHint.apply {
            val spannable = PBDTextView.RangeSafeSpannable {}
            if (isReady) {
                spannable.append(getString(pdb.app.wording.R.string.onboarding_cat_selete_ready))
            } else {
                spannable.append(getString(pdb.app.wording.R.string.onboarding_cat_selete_not_ready))
                val highlight = getString(pdb.app.wording.R.string.onboarding_cat_selete_not_ready_highlight)
                // If the not-ready text does not contain the highlight string, the index is -1 and
                // no colour is applied. For example, an index of 4 with a highlight length of 3
                // colours characters 4 to 6.
                val index = spannable.indexOf(highlight)
                if (index >= 0) {
                    // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span takes the
                    // colour, while text inserted at its end does not.
                    spannable.setSpan(
                        ForegroundColorSpan(getColorCompat(pdb.app.base.R.color.pbdgreen_04)),
                        index,
                        index + highlight.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
            }
            // The mutable builder is copied into an immutable SpannedString before it is assigned.
            this.text = SpannedString(spannable)
        }
    }
}
