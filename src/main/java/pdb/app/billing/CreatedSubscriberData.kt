/*
 * Gson model reading one string id from the "id" JSON field.
 */
package pdb.app.billing

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreatedSubscriberData(
    @SerializedName("id") val id: String,
)
