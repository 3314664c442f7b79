/*
 * Maps a Profile to BasicCoverNameInfo from its id, its name and its image's picURL; the URL is
 * null when the profile has no image.
 */
package pdb.app.user.profile

import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.repo.profile.Profile

private object ProfileCoverInfoMapper : Function1<Profile, BasicCoverNameInfo> {
    override fun invoke(profile: Profile): BasicCoverNameInfo =
        BasicCoverNameInfo(profile.id, profile.name, profile.image?.picURL)
}
