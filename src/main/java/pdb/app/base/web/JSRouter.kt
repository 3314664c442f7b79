package pdb.app.base.web

import androidx.annotation.Keep
import unnamed.JsonName

@Keep
data class JSRouter(
    @JsonName("routerUrl")
    val routerUrl: String,
)
