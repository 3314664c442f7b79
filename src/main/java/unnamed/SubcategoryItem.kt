package unnamed

/**
 * The profile list row type Subcategory implements.
 */
typealias SubcategoryItem = pdb.app.repo.profile.ProfileListsItem

/** A profile list shown as a cover card. */
typealias SubcategoryCard = pdb.app.repo.profile.ProfileListsItem
