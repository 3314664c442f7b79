package pdb.app.repo.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Elements may be null individually, even though the list itself cannot.
 */
@Keep
data class PronounBody(
    @JsonName("pronouns")
    val pronouns: List<String?>
)
