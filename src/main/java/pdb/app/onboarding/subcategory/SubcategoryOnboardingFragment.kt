/*
 * Shows the subcategories of the category ids passed as arguments in a three-column grid and lets
 * the user toggle picks on them. When the next button is tapped, the category ids and the picked
 * subcategory ids go to the view model together. One collector on the view model state drives two
 * things. The subcategory part sets the state layout and the adapter's items. The submission part
 * shows or dismisses the loading dialog and finishes the host activity on success. The adapter's
 * selection is the only record of the picks: item clicks toggle it, and both the next button's
 * state and the submitted ids are read back from it.
 */
package pdb.app.onboarding.subcategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.onboarding.R
import pdb.app.onboarding.databinding.FragmentSubcategoryOnboardingBinding
import pdb.app.onboarding.databinding.ItemOnboaringSubcategoryBinding
import pdb.app.repo.profile.Subcategory
import unnamed.FragmentBindingDelegate
import unnamed.ItemClickListener
import unnamed.LoadState
import unnamed.onChanged
import unnamed.setEnabledState
import unnamed.withArgs

/**
 * The second interest step: the subcategories of the categories picked before. The picks and the
 * categories are sent together, which ends interest onboarding.
 */
internal class SubcategoryOnboardingFragment : BaseUserNoStateFragment<SubcategoryOnboardingViewModel>(
    R.layout.fragment_subcategory_onboarding,
    SubcategoryOnboardingViewModel::class.java,
), ItemClickListener {

    /**
     * Binds to the fragment's current view on use, so it is valid only between view creation and
     * destruction, where requireView succeeds.
     */
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        FragmentSubcategoryOnboardingBinding.bind(fragment.requireView())
    }

    private val adapter = SubcategoryAdapter()

    /**
     * Read from the arguments on every access; a missing array gives an empty one, so loading and
     * submitting then get no categories.
     */
    private val categoryIds: Array<String>
        get() = requireArguments().getStringArray(KEY_CATEGORY_IDS) ?: emptyArray()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.subcategoryList.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.subcategoryList.adapter = adapter
        // Hands the fragment, as an ItemClickListener, to the adapter so cell taps reach
        // onItemClick.
        adapter.setItemViewProvider(this)
        // Nothing is picked yet, so the button starts disabled.
        binding.nextButton.setEnabledState(false)
        binding.nextButton.setOnClickListener {
            // Picked ids come in list-position order, not in the order they were tapped.
            viewModel.submit(categoryIds.toList(), adapter.pickedIds())
        }
        binding.stateLayout.setOnErrorRetryClick { viewModel.loadSubcategory(categoryIds) }

        launchInLifecycle {
            viewModel.state.collect { state ->
                state.subcategories.onChanged { data ->
                    val empty = data.loadState == LoadState.SUCCESS && data.subcategories.isEmpty()
                    binding.stateLayout.setCurrentState(if (empty) LoadState.EMPTY else data.loadState)
                    adapter.replaceItems(data.subcategories)
                }
                state.submission.onChanged { submission ->
                    when (submission) {
                        LoadState.LOADING -> showLoading()
                        LoadState.SUCCESS -> {
                            dismissLoading()
                            // A successful submit ends onboarding by closing the host activity.
                            activity?.finish()
                        }
                        else -> dismissLoading()
                    }
                }
            }
        }
        // Loaded after the collector is launched, so the first state change is observed.
        viewModel.loadSubcategory(categoryIds)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        this.adapter.toggleSelect(position)
        // Re-checked after every toggle: untoggling the last pick disables the button again.
        binding.nextButton.setEnabledState(this.adapter.pickedIds().isNotEmpty())
    }

    /** Subcategory covers; a picked one shows its check mark. */
    private class SubcategoryAdapter : BaseAdapter<Subcategory>() {
        /**
         * Walks every position and keeps the selected ones, e.g. picks at positions 0 and 2 give
         * the ids of items 0 and 2.
         */
        fun pickedIds(): List<String> = (0 until itemCount).filter { isSelected(it) }.map { getItem(it).id }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Subcategory> =
            Holder(ItemOnboaringSubcategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
    }

    /**
     * Keeps its adapter so bind can ask whether its position is selected.
     */
    private class Holder(
        private val itemBinding: ItemOnboaringSubcategoryBinding,
        private val owner: SubcategoryAdapter,
    ) : BaseViewHolder<Subcategory>(itemBinding.root, owner) {
        init {
            // Registers the whole cell for clicks, so a tap anywhere on it is reported as an item
            // click.
            bindClickListener(itemBinding.root)
        }

        override fun bind(data: Subcategory, position: Int) {
            itemBinding.root.contentDescription = data.name
            // A subcategory without an image passes a null url to Glide.
            Glide.with(itemBinding.ivCover).load(data.image?.picURL).into(itemBinding.ivCover)
            itemBinding.ivChecked.isVisible = owner.isSelected(position)
        }
    }

    companion object {
        private const val KEY_CATEGORY_IDS = "categoryIds"

        /**
         * Stores the ids under the same key that categoryIds reads back.
         */
        fun newInstance(categoryIds: Array<String>): SubcategoryOnboardingFragment =
            SubcategoryOnboardingFragment().withArgs { putStringArray(KEY_CATEGORY_IDS, categoryIds) }
    }
}
