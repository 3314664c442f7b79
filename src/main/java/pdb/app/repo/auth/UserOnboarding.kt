package pdb.app.repo.auth

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The onboarding steps the server still asks of a user. The first four make up onboarding one
 * (the planet check-in screen, in its order: birth year, gender, profile, planet); the rest pick
 * interests.
 */
@Keep
@Parcelize
data class UserOnboarding(
    val inputBirthYear: Boolean = false,
    val inputGender: Boolean = false,
    val editProfile: Boolean = false,
    val checkInPlanet: Boolean = false,
    val feedByInterests: Boolean = false,
    val subcategories: Boolean = false,
    val categories: Boolean = false,
    val topics: Boolean = false,
) : Parcelable {
    val needBirthYearRecording: Boolean get() = inputBirthYear
    val needGenderRecording: Boolean get() = inputGender
    val needProfileEditing: Boolean get() = editProfile
    val needInterestsSelecting: Boolean get() = feedByInterests || subcategories || categories || topics

    fun needOnBoardingOne(userId: String): Boolean =
        userId.isNotEmpty() && (checkInPlanet || inputBirthYear || inputGender || editProfile)

    fun needOnBoarding(userId: String): Boolean = needOnBoardingOne(userId) || needInterestsSelecting
}
