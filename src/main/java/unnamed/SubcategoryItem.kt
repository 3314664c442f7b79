package unnamed

/**
 * The profile list row type Subcategory implements.
 */
typealias SubcategoryItem = pdb.app.repo.profile.ProfileListsItem
