package pdb.app.repo.profile

import android.content.Context
import unnamed.ListItem

/**
 * A profile list (subcategory) row in search, database and inbox lists.
 */
interface ProfileListsItem : ListItem {
    fun id(): String

    fun name(): String

    fun title(context: Context): String

    fun desc(): String?

    fun coverUrl(): String?

    fun catIconUrl(): String?

    fun label(): List<String>?

    fun profileCount(): Int

    fun showHotLabel(): Boolean
}
