package pdb.app.base.common

import android.os.Parcelable

/** What a search is narrowed to (a category or a list), shown as a chip with its text and icon. */
interface SearchContext : Parcelable {
    val id: String
    val text: String
    val icon: String?
}
