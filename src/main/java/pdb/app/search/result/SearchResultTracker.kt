package pdb.app.search.result

import unnamed.Analytics

/** Logs which search result the user opened: its [type] (profile, subcategory) and name. */
object SearchResultTracker {
    fun trackClick(type: String, name: String) {
        Analytics.track("searchResultClick") {
            putString("type", type)
            putString("name", name)
        }
    }
}
