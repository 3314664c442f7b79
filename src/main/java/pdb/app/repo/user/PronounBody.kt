package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Elements may be null individually, even though the list itself cannot.
 */
@Keep
data class PronounBody(
    @JsonName("pronouns")
    val pronouns: List<String?>
)
