package unnamed

/**
 * A request to show one tab of the search results (and the event that shows it); an empty
 * keyword keeps the current one.
 */
sealed class SearchResultTab(val keyword: String)

class ProfileTab(keyword: String, val filter: String?) : SearchResultTab(keyword)

class ProfileListsTab(keyword: String, val filter: String?) : SearchResultTab(keyword)

class BoardTab(keyword: String) : SearchResultTab(keyword)

class UsersTab(keyword: String) : SearchResultTab(keyword)

typealias ShowProfilesTab = ProfileTab
typealias ShowProfileListsTab = ProfileListsTab
typealias ShowBoardsTab = BoardTab
typealias ShowUsersTab = UsersTab

/** What a picked search result is: a profile or a profile list (subcategory). */
enum class SearchType(val text: String) {
    PROFILE("profile"),
    SUBCATEGORY("subcategory"),
}

typealias SearchTab = SearchType
