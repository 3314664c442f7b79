package pdb.app.billing

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keep preserves this class so the "id" field still binds after shrinking.
 */
@Keep
data class CreatedSubscriberData(
    @JsonName("id") val id: String,
)
