/*
 * Request body sending the chosen division's id as divisionID.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.RequestBody

@Keep
data class DivisionIDBody(
    val divisionID: String,
) : RequestBody
