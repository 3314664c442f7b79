/*
 * Unlike InstitutionBody, every field here is required, and educationLevel is an EducationLevel
 * rather than a String.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

import pdb.app.network.EducationLevel

@Keep
data class InstitutionData(
    val display: String,
    val educationLevel: EducationLevel,
    val graduationYear: Int,
    val institution: String
)
