package unnamed

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.bumptech.glide.RequestBuilder
import pdb.app.profilebase.databinding.ItemProfileListsBinding
import pdb.app.repo.profile.ProfileListsItem

/**
 * Draws a profile list (subcategory) into its row: cover and category icon through the list's
 * placeholder request, title, labels, profile count, the hot mark and the description when
 * [hasCommonDescription], and the more button when [showMore].
 */
class ProfileListContentBinder(private val binding: ItemProfileListsBinding) {

    fun bind(
        item: ProfileListsItem,
        placeholderRequest: RequestBuilder<Drawable>?,
        hasCommonDescription: Boolean,
        showMore: Boolean = false,
    ) {
        val context = binding.root.context
        placeholderRequest?.load(item.coverUrl())?.into(binding.cover)
        binding.catIcon.isVisible = !item.catIconUrl().isNullOrEmpty()
        if (binding.catIcon.isVisible) placeholderRequest?.load(item.catIconUrl())?.into(binding.catIcon)
        binding.title.text = item.title(context)
        val labels = item.label().orEmpty()
        binding.label.isVisible = labels.isNotEmpty()
        binding.label.setLabels(labels)
        val count = item.profileCount()
        binding.profileCount.isVisible = count > 0
        binding.profileCount.text = formatCount(count)
        binding.hot.isVisible = item.showHotLabel()
        binding.desc.isVisible = hasCommonDescription
        binding.desc.text = item.desc()
        binding.subcategoryMore.isVisible = showMore
    }
}
