/*
 * Gson model for a results list of Author entries, which stays null when absent.
 */
package pdb.app.repo.board

import androidx.annotation.Keep
import pdb.app.repo.analysis.Author
import com.google.gson.annotations.SerializedName

@Keep
data class BoardTopUserData(
    @SerializedName("results") val results: List<Author>?,
)
