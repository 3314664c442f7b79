package unnamed

import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.repo.profile.Profile

/** The profile's id and name with the cover that [cover] picks for it. */
fun Profile.toCoverNameInfo(cover: (Profile) -> String?): BasicCoverNameInfo =
    BasicCoverNameInfo(id, name, cover(this))
