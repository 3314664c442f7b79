/*
 * Holds the currently selected tab together with the full ordered tab list.
 */
package pdb.app.repo.profile

import androidx.annotation.Keep

@Keep
data class ProfileTabOrderData(
    val selectedTab: String,
    val tabs: List<Tab>,
)
