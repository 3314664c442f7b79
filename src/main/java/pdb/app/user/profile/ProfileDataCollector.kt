/*
 * Collects profile resources for the fragment. Each emission first sets the stateLayout to the
 * resource's state. Then, only if the resource carries data, it passes that data and the binding
 * to bindProfile.
 */
package pdb.app.user.profile

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.profile.ProfileData
import unnamed.Resource

private class ProfileDataCollector(
    private val fragment: ProfileDetailFragment
) : FlowCollector<Resource<ProfileData>> {

    override suspend fun emit(value: Resource<ProfileData>) {
        handleProfileData(value)
    }

    private suspend fun handleProfileData(resource: Resource<ProfileData>) {
        // The state is applied even when data is null, so the layout's state changes while the
        // previously bound profile stays in place.
        fragment.binding.stateLayout.setCurrentState(resource.state)
        resource.data?.let { profileData ->
            fragment.binding.let {
                fragment.bindProfile(
                    profileData,
                    it,
                    profileData.fromServer == true
                )
            }
        }
    }
}
