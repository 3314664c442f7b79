/*
 * Flattens a crew into list rows: one header holding the crew name, then each of its profiles in
 * order.
 */
package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.ProfileCrew
import unnamed.HeaderItem
import unnamed.ListItem

internal object CrewProfileListMapper : (ProfileCrew) -> List<ListItem> {
    override fun invoke(profileCrew: ProfileCrew): List<ListItem> = buildList {
        add(HeaderItem(profileCrew.crew.name))
        addAll(profileCrew.profiles)
    }
}
