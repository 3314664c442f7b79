package pdb.app.base.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class JSInitConfigs(
    // JSON 字段是 deviceId，不是 snake_case 的 device_id
    @JsonName("deviceId")
    val deviceId: String,

    @JsonName("language")
    val language: String,
)
