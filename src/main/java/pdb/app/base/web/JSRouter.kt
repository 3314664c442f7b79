package pdb.app.base.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class JSRouter(
    @JsonName("routerUrl")
    val routerUrl: String,
)
