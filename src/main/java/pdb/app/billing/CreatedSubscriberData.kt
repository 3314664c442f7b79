package pdb.app.billing

import androidx.annotation.Keep
import unnamed.JsonName

/**
 * Keep preserves this class so the "id" field still binds after shrinking.
 */
@Keep
data class CreatedSubscriberData(
    @JsonName("id") val id: String,
)
