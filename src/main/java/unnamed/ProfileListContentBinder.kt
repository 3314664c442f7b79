package unnamed

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import com.bumptech.glide.RequestBuilder
import pdb.app.profilebase.databinding.ItemProfileListsBinding
import pdb.app.repo.profile.ProfileListsItem
import pdb.app.wording.R

/**
 * Draws a profile list (subcategory) row: cover, category icon, title, description, labels and
 * profile count; the hot label and the more button show as the caller says.
 */
class ProfileListContentBinder(private val binding: ItemProfileListsBinding) {

    fun bind(
        item: ProfileListsItem,
        request: RequestBuilder<Drawable>,
        hasCommonDescription: Boolean,
        showMore: Boolean = false,
    ) {
        val context = binding.root.context
        request.load(item.coverUrl()).into(binding.cover)
        val icon = item.catIconUrl()
        binding.catIcon.isVisible = !icon.isNullOrEmpty()
        if (!icon.isNullOrEmpty()) request.load(icon).into(binding.catIcon)
        binding.title.text = item.title(context)
        binding.desc.setTextOrGone(item.desc())
        binding.hot.isVisible = hasCommonDescription
        val labels = item.label().orEmpty()
        binding.label.isVisible = labels.isNotEmpty()
        binding.label.setLabels(labels)
        val count = item.profileCount()
        binding.profileCount.isVisible = count > 0
        binding.profileCount.text =
            context.resources.getQuantityString(R.plurals.x_profiles, count, formatCount(count))
        binding.subcategoryMore.isVisible = showMore
    }
}

/** The same binder as the collection rows name it. */
typealias SubcategoryBinder = ProfileListContentBinder
