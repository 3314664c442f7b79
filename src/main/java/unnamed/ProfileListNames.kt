package unnamed

/* The profile list (subcategory) row under the names the search screens use for it. */

typealias ProfileListsItem = pdb.app.repo.profile.ProfileListsItem
typealias ProfileListCard = pdb.app.repo.profile.ProfileListsItem
typealias SearchItem = pdb.app.repo.profile.ProfileListsItem
