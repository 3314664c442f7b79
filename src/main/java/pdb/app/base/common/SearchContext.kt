package pdb.app.base.common

import android.os.Parcelable

/** What a search is narrowed to (a category or a list): its id, the text shown and an icon. */
interface SearchContext : Parcelable {
    fun getId(): String
    fun getText(): String
    fun getIcon(): String?
}
