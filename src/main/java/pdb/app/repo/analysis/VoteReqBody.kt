/*
 * Request body carrying a system ID and an item id.
 */
package pdb.app.repo.analysis

import androidx.annotation.Keep
import unnamed.ReqBody

@Keep
data class VoteReqBody(
    val systemID: String,
    val id: String
) : ReqBody
