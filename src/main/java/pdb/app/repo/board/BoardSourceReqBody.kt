/*
 * Request body that pairs a source string with an id, typed as a ReqBody.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import unnamed.ReqBody

@Keep
data class BoardSourceReqBody(
    val source: String,
    val id: String,
): ReqBody
