/*
 * Pairs a header-visibility flag with the ordered list of tabs to show.
 */
package pdb.app.repo.typology

import androidx.annotation.Keep

@Keep
data class PersonalityTabData(
    val headerShows: Boolean,
    val tabs: List<Tab>
)
