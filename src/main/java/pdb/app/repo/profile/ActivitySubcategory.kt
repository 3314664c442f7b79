package pdb.app.repo.profile

import androidx.annotation.Keep
import unnamed.SavedListItem

/**
 * A profile list the user saved; it shows as the list's own row.
 */
@Keep
data class ActivitySubcategory(
    val subcategory: Subcategory,
    val updateDate: Long = 0,
) : SavedListItem, ProfileListsItem by subcategory
