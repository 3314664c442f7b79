/*
 * Converts a Profile into BasicCoverNameInfo using its id, name and image picURL, passing null for
 * the URL if image is null.
 */
package pdb.app.user.profile

import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.repo.profile.Profile

private object ProfileCoverNameMapper : Function1<Profile, BasicCoverNameInfo> {
    override fun invoke(profile: Profile): BasicCoverNameInfo =
        BasicCoverNameInfo(profile.id, profile.name, profile.image?.picURL)
}
