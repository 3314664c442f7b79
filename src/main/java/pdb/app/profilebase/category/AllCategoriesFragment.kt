/*
 * Shows categories in a three-column grid inside a fragment whose root view may be a StateLayout
 * wrapper. The binding is resolved against that wrapper's content view, and the top bar title
 * comes from the "title" argument. The view model's state flow sets the state layout's current
 * state, and any data it carries fades the background and is submitted to the adapter. Retrying
 * after an error calls load again.
 */
package pdb.app.profilebase.category

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R.color
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.profilebase.R.layout
import pdb.app.profilebase.databinding.FragmentAllCategoriesBinding
import unnamed.AnimatedColorDrawable
import unnamed.SectionItem
import unnamed.ViewBindingProperty
import unnamed.resolveColor

class AllCategoriesFragment :
    BaseUserNoStateFragment<AllCategoriesViewModel>(
        layout.fragment_all_categories,
        AllCategoriesViewModel::class.java
    ) {

    /**
     * Binds to the StateLayout's content view when the root is a StateLayout, otherwise to the
     * root view itself.
     */
    private val binding by ViewBindingProperty { fragment: Fragment ->
        val rootView = when (fragment.requireView()) {
            is StateLayout -> (fragment.requireView() as StateLayout).getContentView()
            else -> fragment.requireView()
        }
        FragmentAllCategoriesBinding.bind(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is set only when the argument is present; otherwise the top bar keeps its
        // existing title.
        arguments?.getString("title")?.let {
            binding.appTopBar.setTitle(it)
        }
        val categoryAdapter = CategoryGridAdapter()

        binding.rvCategories.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With 3 spans, a SectionItem takes all 3 so it fills its row, while any other
                // item, including a missing position, takes 1, giving three cells per row.
                override fun getSpanSize(position: Int): Int =
                    when (categoryAdapter.getItemOrNull(position)) {
                        is SectionItem -> 3
                        else -> 1
                    }

            }
        }
        binding.rvCategories.adapter = categoryAdapter

        launchInLifecycle {
            val lifecycle = lifecycle
            viewModel.state
                .onEach { args ->
                    // Проверяем состояние фрагмента
                    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        binding.stateLayout.currentState = args.state
                        args.data?.let { item ->
                            binding.stateLayout.background = AnimatedColorDrawable().apply {
                                animateColor(
                                    resolveColor(pdb.app.base.R.color.window_bg),
                                    resolveColor(pdb.app.base.R.color.content_bg),
                                    this@AllCategoriesFragment.lifecycle
                                )
                            }

                            categoryAdapter.submitItems(item)
                        }
                    }
                }
                .collect()
        }

        // Настраиваем обработчики
        binding.stateLayout.onErrorRetryClick = {
            viewModel.load()
        }
    }
}
