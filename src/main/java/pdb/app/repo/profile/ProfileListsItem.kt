package pdb.app.repo.profile

import android.content.Context

/**
 * A profile list (subcategory) row in search, database and inbox lists.
 */
interface ProfileListsItem {
    fun id(): String

    fun name(): String

    fun title(context: Context): String

    fun desc(): String

    fun coverUrl(): String?

    fun catIconUrl(): String?

    fun label(): List<String>

    fun profileCount(): Int

    fun showHotLabel(): Boolean
}
