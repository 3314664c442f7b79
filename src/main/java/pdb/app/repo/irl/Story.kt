package pdb.app.repo.irl

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.LoadState

/**
 * An IRL story card. A story being uploaded lives only on this device: it has a temporary id,
 * the picked file's uri and an upload state, none of which the server sends.
 */
@Keep
data class Story(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("image") val image: MultiSizeImage,
    @SerializedName("preview") val preview: MultiSizeImage,
    @SerializedName("label") val label: String?,
    @Transient val state: LoadState? = null,
    @Transient val url: Uri? = null,
) {
    val localUri: Uri? get() = url
    val localState: LoadState? get() = state

    /** True while the story has not reached the server yet. */
    fun isTemp(): Boolean = url != null
}
