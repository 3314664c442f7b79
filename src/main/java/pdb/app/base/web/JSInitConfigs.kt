package pdb.app.base.web

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JSInitConfigs(
    // JSON 字段是 deviceId，不是 snake_case 的 device_id
    @SerializedName("deviceId")
    val deviceId: String,

    @SerializedName("language")
    val language: String,
)
