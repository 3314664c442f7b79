/*
 * Pairs subcategory profile search data with an error; neither has a default value.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Error

@Keep
data class SearchSubCatProfileResult(
    val data: SearchSubCatProfileData,
    val error: Error
)
