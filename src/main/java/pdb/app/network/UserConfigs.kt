package pdb.app.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a payload may carry any subset; null here means
 * "not sent", which plus relies on to keep the earlier value.
 */
@Keep
data class UserConfigs(
    @SerializedName("regionWordingConfig")
    val regionWordingConfig: RegionWordingConfig? = null,
    @SerializedName("communityTabConfig")
    val communityTabConfig: CommunityTabConfig? = null,
    @SerializedName("pronounsConfig")
    val pronounsConfig: PronounsConfig? = null,
    @SerializedName("subscriptionReminderConfig")
    val subscriptionReminderConfig: SubscriptionReminderConfig? = null,
    @SerializedName("appUpdateConfig")
    val appUpdateConfig: AppUpdateConfig? = null,
    @SerializedName("chatConfig")
    val chatConfig: ChatConfig? = null,
    @SerializedName("userPageConfig")
    val userPageConfig: UserPageConfig? = null,
    @SerializedName("urlConfig")
    val urlConfig: UserUrlConfig? = null,
    @SerializedName("selectedMainTab")
    val selectedMainTab: String? = null,
    val enableAIReplies: Boolean? = null,
    val communityAIConfig: CommunityAIConfig? = null,
    val irlSettings: IRLSettings? = null,
    val userInstitutionConfig: UserInstitutionConfig? = null,
    val defaultBoard: DefaultBoard? = null,
    /** A one-time popup the server asks the app to show, as sent; never taken from the cache. */
    @SerializedName("popup")
    val popup: Map<String, Any>? = null,
) {
    // Non-null values from [configs] win; popup always comes from [configs].
    operator fun plus(configs: UserConfigs): UserConfigs {
        // Merging cannot clear a field other than popup back to null, and order matters: if a.chatConfig is X and
        // b.chatConfig is Y, a + b holds Y while b + a holds X.
        return copy(
            regionWordingConfig = configs.regionWordingConfig ?: regionWordingConfig,
            communityTabConfig = configs.communityTabConfig ?: communityTabConfig,
            pronounsConfig = configs.pronounsConfig ?: pronounsConfig,
            subscriptionReminderConfig = configs.subscriptionReminderConfig ?: subscriptionReminderConfig,
            appUpdateConfig = configs.appUpdateConfig ?: appUpdateConfig,
            chatConfig = configs.chatConfig ?: chatConfig,
            userPageConfig = configs.userPageConfig ?: userPageConfig,
            urlConfig = configs.urlConfig ?: urlConfig,
            selectedMainTab = configs.selectedMainTab ?: selectedMainTab,
            enableAIReplies = configs.enableAIReplies ?: enableAIReplies,
            communityAIConfig = configs.communityAIConfig ?: communityAIConfig,
            irlSettings = configs.irlSettings ?: irlSettings,
            userInstitutionConfig = configs.userInstitutionConfig ?: userInstitutionConfig,
            defaultBoard = configs.defaultBoard ?: defaultBoard,
            popup = configs.popup,
        )
    }
}
