package pdb.app.repo.inbox

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import pdb.app.network.bean.Cursor

/**
 * A page of inbox notifications; results is null on an empty page.
 */
@Keep
data class InboxMessagesData(
    @SerializedName("results") val results: List<InboxMessage>? = null,
    @SerializedName("cursor") val cursor: Cursor = Cursor(0, ""),
)
