/*
 * Wraps a nullable list of EducationLevel entries; @Keep guards the class against shrinking.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class UserInstitutionConfig(
    val educationLevels: List<EducationLevel>?,
)
