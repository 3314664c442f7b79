package unnamed

import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.profile.ProfileListsItem

/*
 * The rows of the search result and suggestion lists. viewType picks the row's holder in
 * TopResultAdapter: 1 profile lists section, 2 profiles section, 3 and 4 the boards and users
 * buttons, 5 a profile list, 6 a profile, 7 a suggested keyword, 8 the end space, Int.MAX_VALUE a
 * label.
 */

typealias Cell = ListItem

interface TopCell : ListItem {
    val viewType: Int
}

/** The top profiles found, shown together with a "view all" button. */
class ProfileCell(private val profiles: List<ListItem>) : TopCell {
    override val viewType: Int get() = 2
    fun profiles(): List<ListItem> = profiles
}

/** The top profile lists found, shown together with a "view all" button. */
class ProfileListCell(private val profileLists: List<ListItem>) : TopCell {
    override val viewType: Int get() = 1
    fun profileLists(): List<ListItem> = profileLists
}

/** A button that opens the boards (3) or users (4) tab of the results. */
class TabCell(private val tabType: Int) : TopCell {
    override val viewType: Int get() = tabType
    fun tabType(): Int = tabType
    fun type(): Int = tabType
}

/** A suggested search keyword. */
class KeywordCell(val keyword: String) : TopCell {
    override val viewType: Int get() = 7
    fun keyword(): String = keyword
}

typealias SearchRecommendItem = KeywordCell

/** A section label. */
class LabelCell(val content: CharSequence) : TopCell {
    override val viewType: Int get() = Int.MAX_VALUE
}

/** One profile as a row. */
class ProfileRowCell(profile: ProfileCard) : TopCell, ProfileCard by profile {
    override val viewType: Int get() = 6
}

/** One profile list as a row. */
class ProfileListRowCell(profileList: ProfileListsItem) : TopCell, ProfileListsItem by profileList {
    override val viewType: Int get() = 5
}
