package unnamed

import pdb.app.common.UserContext
import pdb.app.network.EducationLevel

/** The education levels a user can pick, as the signed-in user's configs list them. */
object EducationLevels {
    @JvmStatic
    fun getLevels(): List<EducationLevel> =
        UserContext.requireContext.getConfigsFlow().value.userInstitutionConfig?.educationLevels.orEmpty()
}
