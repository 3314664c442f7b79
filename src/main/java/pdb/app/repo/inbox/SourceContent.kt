/*
 * Holds a notification source's text; content stays null when absent.
 */
package pdb.app.repo.inbox

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SourceContent(
    @SerializedName("content") val content: String? = null,
)
