package unnamed

import androidx.annotation.DrawableRes

/** An interest category offered in onboarding: its id, icon and label. */
data class OnboardingCategory(val id: String, @DrawableRes val iconRes: Int, val label: String)

typealias Category = OnboardingCategory
